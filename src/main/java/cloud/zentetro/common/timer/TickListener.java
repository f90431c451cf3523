/*
 * Callbacks from TickCounter; onTick receives the count after each change.
 */
package cloud.zentetro.common.timer;

public interface TickListener {
    void onStart();
    void onTick(int count);
    void onStop();
}
