package xfkj.elvalia.model.sever.reponse;

/**
 * Envelope of every answer of the app's server:
 * {"success":true,"data":...} or {"success":false,"error":{"code":401,"message":"..."}}.
 */
public class BaseResponse<T> {
    private boolean success;
    private T data;
    private ErrorInfo error;

    public BaseResponse() {
    }

    public BaseResponse(boolean success, T data, ErrorInfo error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    /** The server's error, null on success. */
    public ErrorInfo getError() {
        return error;
    }

    @Override
    public String toString() {
        return "BaseResponse{success=" + success + ", data=" + data + ", error=" + error + '}';
    }

    /** Error part of the envelope; toString() is the text shown to the user. */
    public static class ErrorInfo {
        private int code;
        private String message;

        public ErrorInfo() {
        }

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return message != null ? message : "error " + code;
        }
    }
}
