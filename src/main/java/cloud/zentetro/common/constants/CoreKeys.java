package cloud.zentetro.common.constants;

/**
 * Base of the modules' preference-key sets.
 */
public class CoreKeys {
}
