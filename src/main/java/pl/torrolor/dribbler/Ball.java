package pl.torrolor.dribbler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * The game's ball. After the first touch a step every speed ms moves it over the screen and
 * changes its height: it rises to wysMax, falls to the floor and bounces up again. A bounce
 * without a top hit costs height, and with none left the ball stops and the score is stored in
 * the local records of the level played.
 */
public class Ball extends View
{
    private static final float WYS_POCZATKOWA = 2.0f;  //wysokość maksymalna na starcie
    private static final float KROK_WYS = 0.05f;       //zmiana wysokości w jednym kroku, mnożona przez pierwiastek z odległości od szczytu
    private static final float STRATA = 0.5f;          //wysokość tracona przy odbiciu bez trafienia u góry
    private static final float KROK_DROGI = 4;         //przesunięcie po ekranie w jednym kroku, w px

    private Paint paint = new Paint();
    private RectF ramka = new RectF();
    private Bitmap obraz;
    private int speed = 30;
    private float wspSpeed = 1.0f;
    private float wysAkt;
    private float wysMax = WYS_POCZATKOWA;
    private boolean rosnie;
    private boolean podbita;    //piłka ruszyła po pierwszym dotknięciu
    private boolean trafiona;   //trafienie u góry od ostatniego odbicia od podłogi
    private boolean stop;
    private int pkt;
    private float kierunekX;
    private float kierunekY;
    private int width;
    private int height;
    private Dribbler pod;

    private final Runnable krok = new Runnable()
    {
        @Override
        public void run()
        {
            ruch();
            if(!stop)
                postDelayed(this, speed);
        }
    };


    public Ball(Context context)
    {
        super(context);
    }

    public Ball(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    void setSpeed(int speed)
    {
        this.speed = speed;
    }

    void setWspSpeed(float wspSpeed)
    {
        this.wspSpeed = wspSpeed;
    }

    boolean isRosnie()
    {
        return rosnie;
    }

    float getWysAkt()
    {
        return wysAkt;
    }

    float getWysMax()
    {
        return wysMax;
    }

    int getPkt()
    {
        return pkt;
    }

    boolean isStop()
    {
        return stop;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        obraz = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
        Map<String, Integer> sizeMap = Utility.getDimensions(getContext());
        width = sizeMap.get("width");
        height = sizeMap.get("height");
        pod = (Dribbler) Utility.getActivity(getContext());   //aktywność gry, z której piłka czyta Reka i poziom
    }

    @Override
    protected void onDetachedFromWindow()
    {
        removeCallbacks(krok);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        ramka.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(obraz, null, ramka, paint);
    }

    /**
     * First touch: the ball starts rising and moving. Later calls change nothing.
     */
    void podbijanie()
    {
        if(podbita)
            return;
        podbita = true;
        rosnie = true;
        postDelayed(krok, speed);
    }

    /**
     * Sends the ball away from the touch point, along the line from (x, y) to the ball's centre,
     * whose length is odleglosc.
     */
    void wyznaczKierunek2(float x, float y, float odleglosc)
    {
        if(odleglosc <= 0)
            return;
        kierunekX = (getX() + getWidth() / 2f - x) / odleglosc * KROK_DROGI;
        kierunekY = (getY() + getHeight() / 2f - y) / odleglosc * KROK_DROGI;
    }

    private void ruch()
    {
        Reka reka = pod.reka;
        // Trafienie u góry: punkt, a piłka od razu spada.
        if(!reka.isZmGraw())
        {
            pkt++;
            trafiona = true;
            rosnie = false;
            reka.setZmGraw(true);
        }
        // Dotknięcie nie u góry liczy się jako pudło w tym odbiciu.
        if(reka.isZmTap())
            trafiona = false;

        // Near the top the ball slows down, as if thrown up, so the top lasts long enough to hit.
        float zmiana = wspSpeed * KROK_WYS * (float) Math.sqrt(Math.max(wysMax - wysAkt, 0.01f));
        if(rosnie)
        {
            wysAkt += zmiana;
            if(wysAkt >= wysMax)
            {
                wysAkt = wysMax;
                rosnie = false;
            }
        }
        else
        {
            wysAkt -= zmiana;
            if(wysAkt <= 0)
                odbicie();
        }

        float nowyX = getX() + kierunekX * wspSpeed;
        float nowyY = getY() + kierunekY * wspSpeed;
        if(nowyX < 0 || nowyX > width - getWidth())
        {
            kierunekX = -kierunekX;
            nowyX = Math.max(0, Math.min(nowyX, width - getWidth()));
        }
        if(nowyY < 0 || nowyY > height - getHeight())
        {
            kierunekY = -kierunekY;
            nowyY = Math.max(0, Math.min(nowyY, height - getHeight()));
        }
        setX(nowyX);
        setY(nowyY);
        invalidate();
    }

    /**
     * The ball reaches the floor. Without a top hit since the last bounce it loses height, and
     * when none is left the game ends and the score is stored once.
     */
    private void odbicie()
    {
        wysAkt = 0;
        if(!trafiona)
            wysMax -= STRATA;
        trafiona = false;
        if(wysMax <= 0)
        {
            wysMax = 0;
            stop = true;
            new BazaRekordy(getContext()).insertRecord(String.valueOf(pkt), pod.getDifficulty());
        }
        else
            rosnie = true;
    }
}
