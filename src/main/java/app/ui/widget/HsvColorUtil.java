package app.ui.widget;

import com.badlogic.gdx.graphics.Color;

/**
 * HSV / RGB color conversion helpers (GDX-compatible, no java.awt).
 */
public class HsvColorUtil {

    /** Returns a brightness-scaled copy of the color. factor > 1 brightens, < 1 darkens. */
    public static Color scaleBrightness(Color c, float factor) {
        // The factor multiplies value only, so hue and saturation are kept; 1.2 on value 0.5 gives
        // 0.6.
        float[] hsv = new float[3];
        colorToHsv(c, hsv);
        hsv[2] *= factor;
        // Clamps value to 0..1 so brightening an already bright color saturates instead of
        // overflowing.
        if (hsv[2] <= 0f) hsv[2] = 0f;
        if (hsv[2] >= 1f) hsv[2] = 1f;
        return hsvArrayToColor(hsv);
    }

    /** Converts RGB (0–1 range) to HSV (h=0–360, s=0–1, v=0–1). */
    public static void rgbToHsv(float r, float g, float b, float[] targetHsv) {
        float min, max, delta;
        min = Math.min(Math.min(r, g), b);
        max = Math.max(Math.max(r, g), b);
        targetHsv[2] = max;                  // v
        delta = max - min;
        // With max 0 (black) saturation is 0 and hue is set to -1 as an undefined marker.
        if (max != 0) targetHsv[1] = delta / max;       // s
        else {
            targetHsv[1] = 0;
            targetHsv[0] = -1;
            return;
        }
        // Grey keeps max == r, so delta 0 gives hue 0 instead of dividing by zero.
        if (r >= max)
            targetHsv[0] = (delta == 0) ? 0 : (g - b) / delta; // between yellow & magenta
        else if (g >= max)
            targetHsv[0] = 2.0f + (b - r) / delta;  // between cyan & yellow
        else
            targetHsv[0] = 4.0f + (r - g) / delta;  // between magenta & cyan
        targetHsv[0] *= 60.0f;              // convert to degrees
        // Red-dominant colors with b > g give a negative sector and wrap into 0..360; pure magenta
        // (1,0,1) gives -60 then 300.
        if (targetHsv[0] < 0)
            targetHsv[0] += 360.0f;
    }

    public static void colorToHsv(Color c, float[] targetHsv) {
        rgbToHsv(c.r, c.g, c.b, targetHsv);
    }

    /** Converts HSV (h=0–360, s=0–1, v=0–1) to a GDX Color. */
    public static Color hsvToColor(float h, float s, float v) {
        // Out-of-range input is clamped, so the hue -1 from rgbToHsv becomes 0 (red).
        h = Math.max(0, Math.min(360, h)) % 360;
        s = Math.max(0, Math.min(1, s));
        v = Math.max(0, Math.min(1, v));

        float hDiv60 = h / 60f; // 0..6
        // Hue 360 is folded to 0 above, so i stays in 0..5 and 360 gives red like 0.
        int i = (int) Math.floor(hDiv60);
        float f = hDiv60 - i;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        int r, g, b;
        switch (i) {
            case 0:
                // Channels go through 0..255 rounding, so output is quantized to 8-bit steps.
                r = Math.round(v * 255f);
                g = Math.round(t * 255f);
                b = Math.round(p * 255f);
                break;
            case 1:
                r = Math.round(q * 255f);
                g = Math.round(v * 255f);
                b = Math.round(p * 255f);
                break;
            case 2:
                r = Math.round(p * 255f);
                g = Math.round(v * 255f);
                b = Math.round(t * 255f);
                break;
            case 3:
                r = Math.round(p * 255f);
                g = Math.round(q * 255f);
                b = Math.round(v * 255f);
                break;
            case 4:
                r = Math.round(t * 255f);
                g = Math.round(p * 255f);
                b = Math.round(v * 255f);
                break;
            default:
                r = Math.round(v * 255f);
                g = Math.round(p * 255f);
                b = Math.round(q * 255f);
                break;
        }
        // Alpha is always 1; any alpha on the source color is dropped.
        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }

    public static Color hsvArrayToColor(float[] hsv) {
        return hsvToColor(hsv[0], hsv[1], hsv[2]);
    }

}
