/*
 * Custom View that animates a waveform shape or, when the wave is hidden, a flat horizontal line
 * at mid-height. Constructors store the context and call setUp, which loads defaults and reads the
 * paint colour from resources. updateFrequency, updateWaveform and the setters change fields that
 * onDraw reads on its next pass. onDraw samples x every density pixels into a Path shaped by the
 * current waveform, advances phase by phaseShift and calls invalidate, so every frame schedules
 * the next and the wave keeps moving.
 */
package com.jalmevan.sound.frequency.rs.customView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalmevan.sound.frequency.rs.R;
import com.jalmevan.sound.frequency.rs.domain.Waveform;

public class WaveFormView extends View {

    /**
     * False until updateFrequency passes true, so a new view draws the flat line.
     */
    boolean isWaveShown = false;

    //Paint
    Paint mPaintColor;
    /**
     * Read by setUp to look up the colour resource, so each constructor assigns it before calling
     * setUp.
     */
    Context mContext;

    //Path
    Rect rect;

    // paint-settings
    private static final float defaultDensity = 5f;
    private static final float defaultIdleAmplitude = 0.01f;
    private static final float defaultAmplitude = 1;
    private static final float defaultFrequency = 2;
    private static final float defaultPrimaryLineWidth = 3;
    private static final float defaultSecondaryLineWidth = 1;
    private static final Waveform defaultWaveform = Waveform.SINE;
    private static final float defaultPhaseShift = -0.15f;
    /**
     * With one wave the loop in onDraw runs only for i = 0, so only the primary line width is ever
     * applied.
     */
    private static final float defaultNumberOfWaves = 1;

    // paint-settings
    private Waveform waveform;
    private float frequency;
    private float amplitude;
    private float idleAmplitude;
    private float numberOfWaves;
    private float phaseShift;
    private float density;
    private float primaryWaveLineWidth;
    private float secondaryWaveLineWidth;

    // step-variable
    private float phase; // Stores current progress on the phase

    //constructor
    public WaveFormView(Context context) {
        super(context);
        mContext = context;
        // Must run after mContext is set, because it reads resources through it.
        setUp();
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setUp();
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setUp();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setUp();
    }

    // setUp
    private void setUp() {
        this.frequency = defaultFrequency;
        this.waveform = defaultWaveform;
        this.amplitude = defaultAmplitude;
        this.idleAmplitude = defaultIdleAmplitude;
        this.numberOfWaves = defaultNumberOfWaves;
        this.phaseShift = defaultPhaseShift;
        this.density = defaultDensity;
        this.primaryWaveLineWidth = defaultPrimaryLineWidth;
        this.secondaryWaveLineWidth = defaultSecondaryLineWidth;
        mPaintColor = new Paint();
        mPaintColor.setColor(mContext.getResources().getColor(R.color.list_cat_text_select_color));
    }

    /**
     * isWaveShown set to true draws the wave, and false draws the flat line.
     */
    public void updateFrequency(float newFrequency, boolean isWaveShown ) {
        // onDraw uses this value as the number of full cycles across the view width; with 2, the
        // sine argument reaches 2 * 2π at the right edge.
        frequency = newFrequency;
        this.isWaveShown = isWaveShown;
    }

    /**
     * Assigns the same field as setWaveform; the change shows on the next frame.
     */
    public void updateWaveform(Waveform newWaveform) {
        waveform = newWaveform;
    }


    //onDraw
    @Override
    public void onDraw(Canvas canvas) {

        rect = new Rect(0, 0, getWidth(), getWidth());

        // Clears to fully transparent so whatever is behind the view shows through.
        canvas.drawColor(Color.parseColor("#00000000"));
            // We draw multiple waves, with equal phases but altered amplitudes.
            if (isWaveShown) {

                for (int i = 0; i < numberOfWaves; i++) {
                    // The first wave gets the thicker primary width; later ones get the secondary
                    // width.
                    float strokeWidth = (i == 0) ? primaryWaveLineWidth : secondaryWaveLineWidth;

                    mPaintColor.setStrokeWidth(strokeWidth);

                    // getHeight() / 2 is integer division before widening to float, so a height of
                    // 101 gives 50.
                    float halfHeight = getHeight() / 2;
                    float width = getWidth();
                    float mid = getWidth() / 2;

                    // Leaves a 4-pixel margin so peaks stay inside the view.
                    float maxAmplitude = halfHeight - 4.0f;
                    // Progress is a value between 0.0 and 1.0, determined by the current wave idx,
                    // which is used to alter the wave's amplitude.
                    float progress = 1.0f - (i/numberOfWaves);
                    // For i = 0, progress is 1, so the factor is 1.5 - 0.5 = 1 and the full
                    // amplitude is used; with four waves, i = 3 gives progress 0.25 and a factor
                    // of -0.125.
                    float normedAmplitude = (1.5f * progress - 0.5f) * amplitude;
                    Path stroke = new Path();
                    float multiplier = Math.min(1.0f, (progress / 3.0f * 2.0f) + (1.0f / 3.0f));
                    // One full cycle, 2π, per unit of (x / width) * frequency.
                    final double step = 6.283185307179586;
                    // Running to width + density adds one sample at or past the right edge; with
                    // width 300 and density 5, x takes the 61 values 0, 5, …, 300.
                    for (float x = 0; x < width + density; x += density) {
                        // We use a parable to scale the sinus wave, that has its peak in the middle of the view.
                        float scaling = (float) (-Math.pow(1 / mid * (x - mid), 2) + 1);
                        // scaling is 1 - ((x - mid) / mid)^2: 0 at both edges and 1 at the centre,
                        // so with width 300, x = 75 gives 0.75; only the SINE case tapers with it.
                        float y;
                        switch (waveform) {
                            case SINE:
                                y = (float) (scaling * maxAmplitude * normedAmplitude
                                        * Math.sin((x / width) * step * frequency + phase) + halfHeight);
                                break;
                            case SQUARE:
                                // signum turns the sine into ±1 (0 exactly at crossings), giving a
                                // square wave with the same period as the sine and no edge taper.
                                y = (float) (maxAmplitude * normedAmplitude
                                        * Math.signum(Math.sin((x / width) * step * frequency + phase)) + halfHeight);
                                break;
                            case SAWTOOTH:
                                // atan(1 / tan θ) falls linearly from π/2 to -π/2 over each π of
                                // θ, so multiplying by -2/π gives a ramp from -1 to 1; θ =
                                // xπ·frequency/width keeps the period at width / frequency, the
                                // same as the sine.
                                y = (float) (-2.0f * maxAmplitude * normedAmplitude / Math.PI
                                        * Math.atan(Math.pow(Math.tan(x * Math.PI * frequency / width + phase), -1.0)) + halfHeight);
                                break;
                            case TRIANGLE:
                                // asin(sin θ) is a triangle between -π/2 and π/2; the 2/π factor
                                // scales it to ±1 before the amplitude is applied.
                                y = (float) (maxAmplitude * 2.0f * normedAmplitude
                                        * Math.asin(Math.sin((x / width) * step * frequency + phase)) / Math.PI + halfHeight);
                                break;
                            default:
                                // Any other waveform value draws the path along the top edge.
                                y = 0;
                                break;
                        }

                        // x equals 0 only on the first sample, so the path starts there and every
                        // later sample extends it.
                        if (x == 0) {
                            stroke.moveTo(x, y);
                        } else {
                            stroke.lineTo(x, y);
                        }
                    }
                    // Stroke style outlines the path rather than filling the area under it.
                    mPaintColor.setStyle(Paint.Style.STROKE);
                    mPaintColor.setAntiAlias(true);
                    canvas.drawPath(stroke, mPaintColor);

                }
            }else {

                // Flat-line mode draws horizontal lines at mid-height in the same paint.
                canvas.drawLine(5, getHeight() / 2,
                        getWidth(), getHeight() / 2,
                        mPaintColor);
                canvas.drawLine(0, getHeight() / 2,
                        getWidth(), getHeight() / 2,
                        mPaintColor);
                canvas.drawLine(-5, getHeight() / 2,
                        getWidth(), getHeight() / 2,
                        mPaintColor);
            }

            // Runs in both modes, so switching the wave back on continues from the accumulated
            // phase; each frame moves it by -0.15 radians.
            phase += phaseShift;

        // Requests another draw from inside onDraw, which makes the animation continuous for as
        // long as the view is drawn.
        invalidate(); // function for update
    }

    public float getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(float amplitude) {
        // Multiplies every shape's height; 0 flattens the wave to the centre line.
        this.amplitude = amplitude;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform) {
        this.waveform = waveform;
    }


}
