package io.oblatec.internal.display;

import kotlin88.Metadata;
import kotlin.math.MathKt;

@Metadata(d1 = {"\0\u0010\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u001a\u0014\u0010\0\u001a\u00020\u0001*\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\0\u001a\f\u0010\u0004\u001a\u00020\u0001*\u00020\u0001H\0\u00a8\u0006\u0005"}, d2 = {"round", "", "placesAfterDot", "", "roundTwo", "oblatecSdk_release"}, k = 2, mv = {1, 6, 0}, xi = 48)
public final class RoundingKt {
    public static final float round(float value, int placesAfterDot) {
        float factor = (float) Math.pow(10.0d, placesAfterDot);
        return ((float) MathKt.roundToInt(factor * value)) / factor;
    }

    public static final float roundTwo(float value) {
        return round(value, 2);
    }
}
