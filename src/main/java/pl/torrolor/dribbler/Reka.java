package pl.torrolor.dribbler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Touch overlay. It tracks the finger, draws a line to the ball's centre with the distance, and
 * decides hits.
 */
public class Reka extends View
{
    private float x = 100, y = 100;
    private int width, height;
    private boolean pokaz;
    private boolean start;
    private boolean zmGraw = true;
    private boolean zmTap;      //zmienna używana przez isZmTap()
    private boolean jedenToast;  //zmienna żeby dać tylko jeden toast przy trafieniu w piłkę

    private Paint guidePaint;
    private Paint linePaint;
    private Dribbler pod;
    private float tolerancja = 0.1f;


    public boolean isStart()
    {
        return start;
    }

    public boolean isZmGraw()
    {
        return zmGraw;
    }

    boolean isZmTap()
    {
        return zmTap;
    }

    void setTolerancja(float tolerancja)
    {
        this.tolerancja = tolerancja;
    }

    public void setZmGraw(boolean zmGraw)
    {
        this.zmGraw = zmGraw;
    }

    public Reka(Context context)
    {
        super(context);
    }

    public Reka(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        width = getContext().getResources().getDisplayMetrics().widthPixels;
        height = getContext().getResources().getDisplayMetrics().heightPixels;

        // pod and both paints are set only on attach. onDraw and onTouchEvent read them.
        pod = (Dribbler) Utility.getActivity(getContext());            //aktywność gry, w której osadzony jest ten View

        guidePaint = new Paint();
        linePaint = new Paint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        guidePaint.setColor(Color.GREEN);
        linePaint.setColor(Color.MAGENTA);
        linePaint.setTextSize(20);

        guidePaint.setAlpha(128);
        if(!pokaz)
        {
            guidePaint.setAlpha(255);
            linePaint.setAlpha(255);
        }
        // The ball is a 220 px square, so +110 reaches its centre.
        canvas.drawLine(x, y, pod.ball.getX() + 110, pod.ball.getY() + 110, linePaint);
        canvas.drawText(String.valueOf(odleglosc()), x, y + 150, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                pokaz = true;       //pokazuje celownik

                // The top hit runs first and sets jedenToast, which skips the plain-hit block.
                // jedenToast clears only when the gesture ends, so each touch counts at most one hit.
                if(start && pod.ball.isRosnie() && !jedenToast && sprawdzKolizje(x, y))
                    if(pod.ball.getWysAkt() >= pod.ball.getWysMax() - tolerancja)       //Warunek który sprawdza czy nastąpiło podbicie gdy piłka
                    {                                                                   //jest u górnego pułapu. Kolor wysokości w View piłki się
                        Toast.makeText(getContext(), getResources().getString(R.string.hit), Toast.LENGTH_SHORT).show();   //zmienia (kod tego View obsługuje inny plik)
                        pod.ball.wyznaczKierunek2(x, y, odleglosc());
                        zmTap = false;
                        zmGraw = false;
                        jedenToast = true;
                    }

                // A plain hit anywhere in the ball's box. zmTap stays true until the gesture ends.
                if(start && !jedenToast)
                    if(sprawdzKolizje(x, y))
                    {
                        pod.ball.wyznaczKierunek2(x, y, odleglosc());
                        zmTap = true;
                        jedenToast = true;
                    }

                // The first touch on the ball starts the game. This class never resets start.
                if(!start)
                    if(sprawdzKolizje(x, y))
                    {
                        pod.ball.podbijanie();
                        pod.ball.wyznaczKierunek2(x, y, odleglosc());
                        start = true;
                    }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pokaz = false;     // chowa celownik
                zmTap = false;
                jedenToast = false;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                invalidate();
                break;
        }
        // Returning true keeps MOVE and UP events coming to this view for the gesture.
        return true;
    }

    private boolean sprawdzKolizje(float xl, float yl)
    {
        // Inclusive 220x220 box from the ball's top-left corner.
        return xl >= pod.ball.getX() && xl <= pod.ball.getX() + 220 && yl >= pod.ball.getY() && yl <= pod.ball.getY() + 220;
    }

    private float odleglosc()
    {
        // Example: ball at (0,0) and touch at (110,260) give sqrt(0² + 150²) = 150.
        return (float) Math.sqrt(Math.pow((pod.ball.getX() + 110) - x, 2) + Math.pow((pod.ball.getY() + 110) - y, 2));
    }
}
