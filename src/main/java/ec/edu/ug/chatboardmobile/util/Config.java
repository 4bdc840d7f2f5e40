/*
 * Holds the API base address and styles a notification card by its area code. setCardNotificacion
 * picks an icon and a color for one of six areas, paints the container background and the title
 * text with that color, then tints the icon gray and places it in the image view. The caller
 * supplies the Resources and the views, and nothing is kept between calls.
 */
package ec.edu.ug.chatboardmobile.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;

public class Config {

    /**
     * The system property chatboard.api points it at another server.
     */
    public static final String URI=System.getProperty("chatboard.api", "http://203.0.113.10/api/v1");

    /**
     * Area must be 1 to 6. For any other value no case matches, mDrawable stays null and
     * setColorFilter throws a NullPointerException, leaving the background, text and image
     * unchanged.
     */
    public static void setCardNotificacion(Resources resources, Notificacion notificacion, ImageView imgArea, TextView txtTitulo, LinearLayout rl){
        Drawable mDrawable=null;
        switch (notificacion.getArea()){
            case 1:
                mDrawable = resources.getDrawable(R.drawable.ic_vinculacion);
                // Loading the color resource through getDrawable yields a plain ColorDrawable, so
                // the container and the title share one shade per area.
                rl.setBackground(resources.getDrawable(R.color.colorVinculacion));
                txtTitulo.setTextColor(resources.getColor(R.color.colorVinculacion));
                break;
            case 2:
                mDrawable = resources.getDrawable(R.drawable.ic_titulacion);
                rl.setBackground(resources.getDrawable(R.color.colorTitulacion));
                txtTitulo.setTextColor(resources.getColor(R.color.colorTitulacion));
                break;
            case 3:
                mDrawable = resources.getDrawable(R.drawable.ic_practicas);
                rl.setBackground(resources.getDrawable(R.color.colorPracticas));
                txtTitulo.setTextColor(resources.getColor(R.color.colorPracticas));
                break;
            case 4:
                mDrawable = resources.getDrawable(R.drawable.ic_direccion);
                rl.setBackground(resources.getDrawable(R.color.colorDireccion));
                txtTitulo.setTextColor(resources.getColor(R.color.colorDireccion));
                break;
            case 5:
                mDrawable = resources.getDrawable(R.drawable.ic_bienestar);
                rl.setBackground(resources.getDrawable(R.color.colorBienestar));
                txtTitulo.setTextColor(resources.getColor(R.color.colorBienestar));
                break;
            case 6:
                mDrawable = resources.getDrawable(R.drawable.ic_acreditacion);
                rl.setBackground(resources.getDrawable(R.color.colorAcreditacion));
                txtTitulo.setTextColor(resources.getColor(R.color.colorAcreditacion));
                break;

        }
        // MULTIPLY scales each icon channel by LTGRAY's 0xCC, about 0.8, so a white pixel at 255
        // becomes 204 while transparent pixels stay transparent.
        mDrawable.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        imgArea.setImageDrawable(mDrawable);
    }
}
