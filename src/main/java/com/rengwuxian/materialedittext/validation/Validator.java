/*
 * Base for text validators: it holds an error message that can be replaced after construction, and
 * leaves the pass or fail check to subclasses.
 */
package com.rengwuxian.materialedittext.validation;

import androidx.annotation.NonNull;

public abstract class Validator {
  protected String message;

  public Validator(@NonNull String message) {
    this.message = message;
  }

  public void setText(@NonNull String text) {
    this.message = text;
  }

  @NonNull
  public String getText() {
    return message;
  }

  public abstract boolean isValid(@NonNull CharSequence charSequence, boolean isEmpty);
}
