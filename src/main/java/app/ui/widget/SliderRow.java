package app.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Table row containing a horizontal slider (left, 60% width) and a percentage readout (right, 20%).
 */
public class SliderRow extends Table {
    Skin skin;

    public SliderRow(Skin s) {
        super(s);
        this.skin = s;
    }

    /**
     * Adds a 0-100 slider with a percent label and returns the slider.
     */
    public Slider addSlider(float width, float height, Drawable background, float sliderHeight) {
        if (background != null) {
            this.setBackground(background);
        }
        float pad = width / 50;
        // Slider
        Slider slider = new Slider(0, 100, 1, false, this.getSkin());
        slider.setName("slider1");
        // This knob belongs to the shared skin slider style, so the size applies to every slider
        // using it.
        slider.getStyle().knob.setMinHeight(sliderHeight);
        slider.getStyle().knob.setMinWidth(sliderHeight * 0.7F);
        this.add(slider).align(Align.left).padLeft(pad).width(width * 0.6F).height(height).expandX();
        // Percent
        Label percent = new Label("0%", skin, "label_small");
        percent.setColor(Color.WHITE);
        percent.setName("label1");
        percent.setAlignment(Align.center);
        this.add(percent).pad(pad / 2).padRight(pad).width(width * 0.2F);
        this.row();
        return slider;
    }

    /** Sets the slider's knob position and updates the percentage label. */
    public void setSliderValue(float value) {
        Slider slider = findActor("slider1");
        if (slider != null) slider.setValue(value);
        // The label is updated even when no slider is found.
        setPercentLabel(value);
    }

    /** Updates just the percentage text label. */
    public void setPercentLabel(float value) {
        Label text = findActor("label1");
        // Rounds to whole percent, so 33.6 shows as "34%".
        if (text != null) text.setText(Math.round(value) + "%");
    }

}
