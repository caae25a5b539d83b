package io.oblatec.internal.service;

import retrofit2.Response;
import io.oblatec.internal.logging.Logger;
import io.oblatec.internal.result.Failure;
import io.oblatec.internal.result.Result;
import io.oblatec.internal.result.Success;
import io.oblatec.internal.usecase.ResultParamUseCase;
import io.oblatec.internal.validation.ServiceError;

import kotlin88.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

@Metadata(
   mv = {1, 6, 0},
   k = 1,
   xi = 48,
   d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0003\n\u0002\b\u0005\b \u0018\u0000*\u0004\b\u0000\u0010\u0001*\u0004\b\u0001\u0010\u00022\u0014\u0012\u0004\u0012\u00028\u0000\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00028\u00010\u0003B\u0007¢\u0006\u0004\b\f\u0010\rJ6\u0010\u000b\u001a\u000e\u0012\u0004\u0012\u00028\u0000\u0012\u0004\u0012\u00020\u00040\u00072\u0006\u0010\u0006\u001a\u00020\u00052\u0018\u0010\n\u001a\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\b\u0012\u0004\u0012\u00020\t0\u0007H\u0004¨\u0006\u000e"},
   d2 = {"Lio/oblatec/internal/v1/j;", "V", "P", "Lio/oblatec/internal/a2/a;", "Lio/oblatec/internal/t1/a;", "", "serviceName", "Lio/oblatec/internal/c/c;", "Lio/oblatec/internal/n2/r;", "", "result", "a", "<init>", "()V", "oblatecSdk_release"}
)
public abstract class ServiceResponseHandler<V, P> extends ResultParamUseCase<V, ServiceError, P> {
   public ServiceResponseHandler() {
      super(Dispatchers.getIO());
   }

   // Maps a fetched HTTP response to its body, or to a ServiceError on a non-200 code, a missing body or an exception
   public final Result<V, ServiceError> mapResponse(String serviceName, Result<Response<V>, ? extends Throwable> result) {
      Intrinsics.checkNotNullParameter(serviceName, "serviceName");
      Intrinsics.checkNotNullParameter(result, "result");
      if (result instanceof Success) {
         if (((Response)((Success)result).getValue()).code() == 200) {
            V body = (V)((Response)((Success)result).getValue()).body();
            Result mapped;
            if (body != null) {
               Logger.d("Successfully fetched " + serviceName + ": " + body);
               mapped = (Result)(new Success(body));
            } else {
               Logger.w(serviceName + " is null");
               mapped = (Result)(new Failure(new ServiceError.HttpServiceError(500, null)));
            }

            return mapped;
         } else {
            Logger.w("Code " + ((Response)((Success)result).getValue()).code() + " while fetching " + serviceName);
            return (Result)(new Failure(new ServiceError.HttpServiceError(((Response)((Success)result).getValue()).code(), ((Response)((Success)result).getValue()).errorBody())));
         }
      } else if (result instanceof Failure) {
         Logger.d("Error while fetching " + serviceName);
         return (Result)(new Failure(new ServiceError.ExceptionServiceError((Throwable)((Failure)result).getError())));
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }
}
