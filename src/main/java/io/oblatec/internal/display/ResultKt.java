package io.oblatec.internal.display;

import java.io.IOException;

import retrofit2.Response;
import io.oblatec.internal.result.Failure;
import io.oblatec.internal.result.Result;
import io.oblatec.internal.result.Success;

import kotlin88.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0&\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u001a0\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00028\0\u0012\b\u0012\u00060\u0004j\u0002`\u00050\u0003\"\u0004\b\0\u0010\u00002\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00028\u00000\u0001H\u0080\b\u00f8\u0001\0\u001a>\u0010\b\u001a\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u0007\u0012\b\u0012\u00060\u0004j\u0002`\u00050\u0003\"\u0004\b\0\u0010\0*\u0018\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u0007\u0012\b\u0012\u00060\u0004j\u0002`\u00050\u0003H\0**\b\0\u0010\u000b\u001a\u0004\b\0\u0010\t\"\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00028\u00000\u00032\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00028\u00000\u0003\u0082\u0002\u0007\n\u0005\b\u009920\u0001\u00a8\u0006\f"}, d2 = {"T", "Lkotlin88/Function0;", "func", "Lio/oblatec/internal/c/c;", "Ljava/lang/Exception;", "Lkotlin88/Exception;", "tryResult", "Lio/oblatec/internal/n2/r;", "transformNetworkErrors", "E", "", "SimpleResult", "oblatecSdk_release"}, k = 2, mv = {1, 6, 0})
public final class ResultKt {
    public static final <T> Result<T, Exception> tryResult(Function0<? extends T> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        try {
            return new Success(func.invoke());
        } catch (Exception e) {
            return new Failure(e);
        }
    }

    // Maps the special response codes 900 and 901 to failures.
    public static final <T> Result<Response<T>, Exception> transformNetworkErrors(Result<Response<T>, ? extends Exception> result) {
        Intrinsics.checkNotNullParameter(result, "<this>");
        if (result instanceof Success) {
            return ((Response)((Success)result).getValue()).code() != 900 ? (((Response)((Success)result).getValue()).code() != 901 ? (Result<Response<T>, Exception>) result : new Failure(new IOException())) : new Failure(new Exception());
        }
        if (result instanceof Failure) {
            return (Result<Response<T>, Exception>) result;
        }
        throw new NoWhenBranchMatchedException();
    }
}
