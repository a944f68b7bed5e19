package unnamed;

import java.io.Serializable;

public abstract class FailureUtils implements Serializable {
    public static final Throwable extractThrowable(Object result) {
        if (result instanceof FailedResult) {
            return ((FailedResult) result).exception;
        }

        return null;
    }
}
