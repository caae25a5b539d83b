package io.oblatec.internal.validation;

import android.text.TextUtils;

import kotlin88.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 6, 0},
   k = 2,
   xi = 48,
   d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u0017\u0010\u0000\u001a\u00020\u0001*\u00020\u0002ø\u0001\u0000ø\u0001\u0001¢\u0006\u0004\b\u0003\u0010\u0004\u0082\u0002\u000b\n\u0002\b\u0019\n\u0005\b¡\u001e0\u0001¨\u0006\u0005"},
   d2 = {"isPidValid", "", "Lio/oblatec/sdk/domain/PlacementId;", "isPidValid-00XPtyU", "(Ljava/lang/String;)Z", "oblatecSdk_release"}
)
public final class PlacementIdValidatorKt {
   public static final boolean isPidValid(String placementId) {
      Intrinsics.checkNotNullParameter(placementId, "<this>");
      return TextUtils.isDigitsOnly(placementId) && placementId.length() > 0;
   }
}
