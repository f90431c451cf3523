package cloud.zentetro.common.callback;

/**
 * Called with the chosen value, which may be null if the caller allows it.
 */
public interface SelectionListener<T> {

    /**
     * Return the selected value.
     *
     * @param t The selected value.
     */
    void onSelected(T t);

}
