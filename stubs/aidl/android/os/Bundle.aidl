// Declares the framework parcelable android.os.Bundle for the billing interface (no framework.aidl here).
package android.os;

parcelable Bundle;
