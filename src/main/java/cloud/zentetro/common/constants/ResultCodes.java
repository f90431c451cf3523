package cloud.zentetro.common.constants;

/**
 * Base of the modules' result-code sets.
 */
public class ResultCodes {
}
