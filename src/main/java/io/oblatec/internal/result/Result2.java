package io.oblatec.internal.result;

import kotlin88.Metadata;
import kotlin88.ReplaceWith;
import kotlin88.jvm.functions.Function0;
import kotlin88.jvm.internal.DefaultConstructorMarker;
import kotlin88.jvm.internal.Intrinsics;

/**
 * A discriminated union that encapsulates a successful outcome with a value of type [V]
 * or a failure with an error of type [E].
 * @param <V> success type
 * @param <E> error type
 */
@Metadata(
        mv = {1, 6, 0},
        k = 1,
        d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0000\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\b6\u0018\u0000 \t*\u0006\b\u0000\u0010\u0001 \u0001*\u0006\b\u0001\u0010\u0002 \u00012\u00020\u0003:\u0001\tB\t\b\u0004¢\u0006\u0004\b\u0007\u0010\bJ\u0012\u0010\u0004\u001a\u0004\u0018\u00018\u0000H¦\u0002¢\u0006\u0004\b\u0004\u0010\u0005J\u0012\u0010\u0006\u001a\u0004\u0018\u00018\u0001H¦\u0002¢\u0006\u0004\b\u0006\u0010\u0005\u0082\u0001\u0002\n\u000b¨\u0006\f"},
        d2 = {"Lio/oblatec/internal/c/c;", "V", "E", "", "component1", "()Ljava/lang/Object;", "component2", "<init>", "()V", "a", "Lio/oblatec/internal/c/b;", "Lio/oblatec/internal/c/a;", "kotlin-result"}
)
public abstract class Result2<V, E> {
    public static final ResultCompanion Companion = new ResultCompanion((DefaultConstructorMarker)null);

    public Result2() {
    }

    public abstract V component1();

    public abstract E component2();

    public Result2(DefaultConstructorMarker marker) {
        this();
    }

    @Metadata(
            mv = {1, 6, 0},
            k = 1,
            d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\t\u0010\nJ0\u0010\b\u001a\u0012\u0012\u0004\u0012\u00028\u0002\u0012\b\u0012\u00060\u0006j\u0002`\u00070\u0005\"\u0004\b\u0002\u0010\u00022\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00020\u0003H\u0087\b\u00f8\u0001\u0000\u0082\u0002\u0007\n\u0005\b\u009920\u0001¨\u0006\u000b"},
            d2 = {"Lio/oblatec/internal/c/c$a;", "", "V", "Lkotlin88/Function0;", "function", "Lio/oblatec/internal/c/c;", "Ljava/lang/Exception;", "Lkotlin88/Exception;", "of", "<init>", "()V", "kotlin-result"}
    )
    public static final class ResultCompanion {
        public ResultCompanion() {
        }

        @kotlin88.Deprecated(
                message = "Use top-level runCatching instead",
                replaceWith = @ReplaceWith(
                        expression = "runCatching(function)",
                        imports = {}
                )
        )
        public final <V> Result2<V, Exception> of(Function0<? extends V> function) {
            Intrinsics.checkNotNullParameter(function, "function");
            Result2 result;

            try {
                result = (Result2) (new Success<>(function.invoke()));
            } catch (Exception e) {
                result = (Result2) (new Failure2<>(e));
            }

            return result;
        }

        public ResultCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
