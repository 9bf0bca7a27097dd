/*
 * Draws pairs of strings in two rows per line, then the normal text on top. Each spellTexts entry
 * is drawn in spellPaint, with the matching pinyinTexts entry centred under it in pinyinPaint. A
 * new pair of rows starts when the next entry would pass the view width. setSpellFromText splits a
 * string into characters and passes them as the second array.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class SpellTextView extends AppCompatTextView {
    private TextPaint spellPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint pinyinPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String[] pinyinTexts;
    private String[] spellTexts;

    private int spellColor = Color.parseColor("#1b97d6");
    private int pinyinColor = Color.parseColor("#000000");
    /**
     * These defaults are in pixels, since Paint.setTextSize takes pixels.
     */
    private int pinyinTextSize = 12;
    private int spellTextSize = 12;

    public SpellTextView(Context context) {
        super(context);
        initPaints();
    }

    public SpellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SpellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints() {
       // The stroke width follows screen density, one dp in pixels.
       float scale = getResources().getDisplayMetrics().density;
        spellPaint.setStrokeWidth(scale);
        pinyinPaint.setStrokeWidth(scale);

        spellPaint.setTextAlign(Paint.Align.LEFT);
        pinyinPaint.setTextAlign(Paint.Align.LEFT);

        spellPaint.setTextSize(spellTextSize);
        pinyinPaint.setTextSize(pinyinTextSize);

        spellPaint.setColor(spellColor);
        pinyinPaint.setColor(pinyinColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spellTexts != null && spellTexts.length > 0) {
            float x = 0;
            int line = 1;
            for (int i = 0; i < spellTexts.length; i++) {
                // A new line starts only when the next entry would overflow and x is reset to 0;
                // an entry wider than the view still gets drawn.
                if ((x + spellPaint.measureText(spellTexts[i])) > getWidth()) {
                    line++;
                    x = 0;
                }
                canvas.drawText(spellTexts[i], x,
                        pinyinPaint.getFontSpacing() * (line * 2 - 1), spellPaint);
                // pinyinTexts must be at least as long as spellTexts, since both are indexed by
                // the same i.
                canvas.drawText(pinyinTexts[i], x + (spellPaint.measureText(spellTexts[i])-pinyinPaint.measureText(pinyinTexts[i]))/2,
                        pinyinPaint.getFontSpacing() * line * 2, pinyinPaint);
                if (i+1<spellTexts.length){
                    // Measuring the entry plus "1" leaves a one-glyph gap before the next entry;
                    // the last entry gets no gap.
                    x += spellPaint.measureText(spellTexts[i]+"1");
                }else
                    x += spellPaint.measureText(spellTexts[i] + "");
            }
        }
        super.onDraw(canvas);
    }

    public void setSpellData(String[] spellTexts, String[] pinyinTexts) {
        // This only stores the arrays; onDraw reads them on the next draw.
        this.spellTexts = spellTexts;
        this.pinyinTexts = pinyinTexts;
    }

    //传入拼音和文字【数据源】，设置拼音和文字的画笔
    public void setSpellFromText(String initText,String[] initTextSpell){
        // This resets both paints to the default colours and sizes, undoing any earlier setColors
        // or setTextSizes.
        initPaints();
        //拆分为单个字
        char[] spellTexts = initText.toCharArray();
        String[] strings = new String[spellTexts.length];
        for (int i=0;i<spellTexts.length;i++){
            strings[i]= String.valueOf(spellTexts[i]);
        }
        // The given array goes in first, drawn in spellPaint; the single characters go second,
        // drawn in pinyinPaint under each entry.
        this.setSpellData(initTextSpell,strings);
    }

    public void setColors(int spellColor, int pinyinColor) {
        this.spellPaint.setColor(spellColor);
        this.pinyinPaint.setColor(pinyinColor);
    }

    public void setTextSizes(float spellTextSize, float pinyinTextSize) {
        this.spellPaint.setTextSize(spellTextSize);
        this.pinyinPaint.setTextSize(pinyinTextSize);
    }
}
