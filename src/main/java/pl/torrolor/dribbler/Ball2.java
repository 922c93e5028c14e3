/*
 * Custom view that animates a ball bitmap at a random spot: its scale grows from 0 by 0.01 per
 * frame up to 1.5, then shrinks back to 0, where a new spot is chosen. A hand bitmap is drawn
 * while the scale is at least 1.4. Each onDraw calls invalidate, so the view redraws continuously;
 * the screen size read from Utility on attach bounds the random spot.
 */
package pl.torrolor.dribbler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.Random;

public class Ball2 extends View{

    private Paint paint = new Paint();
    private Bitmap ball;
    private Bitmap hand;
    private float skala;
    private int width;
    private int height;
    private Random rand = new Random();
    private int ballX;
    private int ballY;
    private boolean up;
    private boolean down;

    public Ball2(Context context){
        super(context);
    }

    public Ball2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ball = BitmapFactory.decodeResource(this.getResources(), R.drawable.ball2);
        hand = BitmapFactory.decodeResource(this.getResources(), R.drawable.hand);
        Map<String, Integer> sizeMap = Utility.getDimensions(getContext());
        width = sizeMap.get("width");
        height = sizeMap.get("height");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.GREEN);
        paint.setStyle(Style.STROKE);
        paint.setAlpha(50);

        // skala starts at 0, so the first frame picks a spot; later frames re-enter here once
        // shrinking brings it to 0 or below.
        if (skala <= 0){
            ballX = losujX();
            ballY = losujY();
            up = true;
            down = false;
        }

        if (1.4 <= skala){
            canvas.drawBitmap(hand, ballX - 24, ballY - 24, paint);
        }
        if (skala >= 1.5f){
            up = false;
            down = true;
        }

        if (up) skala = skala + 0.01f;
        if (down) skala = skala - 0.01f;

        canvas.drawBitmap(ball, ballX, ballY, paint);
        // Scaling the whole view about the ball's centre, treating it as 48 px square like the 24
        // offsets and the width-48 bound, makes the ball grow in place.
        setPivotX(ballX + 24);
        setPivotY(ballY + 24);
        setScaleX(skala);
        setScaleY(skala);
        invalidate();
    }

    private int losujX(){
        return rand.nextInt(width - 48);
    }

    private int losujY(){
        return rand.nextInt(height - 100);
    }
    
}
