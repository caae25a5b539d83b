package io.oblatec.internal.display;

import java.util.IllegalFormatException;

import io.oblatec.internal.logging.Logger;

import kotlin88.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0010\u0010\u0004\u001a\u00020\u00032\b\u0010\u0002\u001a\u0004\u0018\u00010\u0001J\u0018\u0010\u0004\u001a\u00020\u00032\b\u0010\u0002\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u0006\u001a\u00020\u0005J7\u0010\u0004\u001a\u00020\u00032\b\u0010\u0002\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u0007\u001a\u00020\u00052\u0016\u0010\t\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\b\"\u0004\u0018\u00010\u0001\u00a2\u0006\u0004\b\u0004\u0010\nJ=\u0010\r\u001a\u00020\u000b2\b\u0010\u0002\u001a\u0004\u0018\u00010\u00012\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\u0007\u001a\u00020\u00052\u0012\u0010\t\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\b\"\u00020\u0001H\u0002\u00a2\u0006\u0004\b\r\u0010\u000eJ+\u0010\r\u001a\u00020\u00052\u0006\u0010\u000f\u001a\u00020\u00052\u0012\u0010\u0010\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\b\"\u00020\u0001H\u0002\u00a2\u0006\u0004\b\r\u0010\u0011\u00a8\u0006\u0014"}, d2 = {"Lio/oblatec/internal/h2/q;", "", "reference", "", "checkNotNull", "", "errorMessage", "errorMessageTemplate", "", "errorMessageArgs", "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)V", "", "allowThrow", "a", "(Ljava/lang/Object;ZLjava/lang/String;[Ljava/lang/Object;)Z", "template", "args", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;", "<init>", "()V", "oblatecSdk_release"}, k = 1, mv = {1, 6, 0})
public final class Preconditions {
    public static final Preconditions instance = new Preconditions();

    public final boolean check(Object reference, boolean allowThrow, String template, Object... args) {
        if (reference != null) {
            return true;
        }
        String message = formatMessage(template, args);
        if (allowThrow) {
            throw new NullPointerException(message);
        }
        Logger.w(message);
        return false;
    }

    // Falls back to the raw template when it does not match the arguments.
    public final String formatMessage(String template, Object... args) {
        try {
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            Logger.w(e);
            return template;
        }
    }

    public final void checkNotNull(Object reference) {
        check(reference, true, "Object can not be null.", "");
    }

    public final void checkNotNull(Object reference, String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        check(reference, true, errorMessage, "");
    }

    public final void checkNotNull(Object reference, String errorMessageTemplate, Object... errorMessageArgs) {
        Intrinsics.checkNotNullParameter(errorMessageTemplate, "errorMessageTemplate");
        Intrinsics.checkNotNullParameter(errorMessageArgs, "errorMessageArgs");
        check(reference, true, errorMessageTemplate, errorMessageArgs);
    }
}
