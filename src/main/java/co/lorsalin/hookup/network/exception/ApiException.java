/*
 * A server call that came back without a reply body to parse (e.g. a file PUT to an upload URL).
 */
package co.lorsalin.hookup.network.exception;

public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
