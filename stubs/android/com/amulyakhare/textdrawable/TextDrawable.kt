// Stand-in for the TextDrawable library (not served here): a round drawable with centred text,
// built through the same builder calls.
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

class TextDrawable private constructor(private val builder: Builder, text: String, color: Int) : ShapeDrawable(OvalShape()) {
    private val text = if (builder.upperCase) text.uppercase() else text
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = builder.textColor
        typeface = if (builder.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        textAlign = Paint.Align.CENTER
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The border takes the text color in this stub, while the library draws it in a slightly
        // darker shade of the fill color.
        this.color = builder.textColor
        style = Paint.Style.STROKE
        strokeWidth = builder.borderThickness.toFloat()
    }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        if (builder.borderThickness > 0) {
            val inset = builder.borderThickness / 2f
            canvas.drawOval(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, borderPaint)
        }
        textPaint.textSize = minOf(r.width(), r.height()) / 2f
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    class Builder {
        internal var borderThickness = 0
        internal var bold = false
        internal var textColor = android.graphics.Color.WHITE
        internal var upperCase = false

        fun beginConfig() = this
        fun endConfig() = this
        fun withBorder(thickness: Int) = apply { borderThickness = thickness }
        fun bold() = apply { bold = true }
        fun textColor(color: Int) = apply { textColor = color }
        fun toUpperCase() = apply { upperCase = true }
        fun buildRound(text: String, color: Int) = TextDrawable(this, text, color)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
