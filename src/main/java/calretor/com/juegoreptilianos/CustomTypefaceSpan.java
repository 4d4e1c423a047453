package calretor.com.juegoreptilianos;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that measures and draws its text in the given Typeface, for texts such as menu titles
 * that take no font of their own.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface tipoLetra;

    public CustomTypefaceSpan(String family, Typeface tipoLetra) {
        super(family);
        this.tipoLetra = tipoLetra;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        aplicarTipoLetra(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        aplicarTipoLetra(paint);
    }

    private void aplicarTipoLetra(Paint paint) {
        paint.setTypeface(tipoLetra);
    }
}
