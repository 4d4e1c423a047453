/*
 * Holds the position, size, grid cell, image and game state of one on-screen figure, and draws it.
 * The hunter threads change these fields from a worker thread while the screen reads them to draw.
 */
package calretor.com.juegoreptilianos.figuras;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Objeto {
    private Drawable drawable;
    private int alto;
    private int ancho;
    private int posX;
    private int posY;
    private int posicionFila;
    private int posicionColumna;
    private int velocidad;
    private int tipo;
    private boolean eliminar;
    private boolean colisionado;
    private int nivelEscudo;

    /**
     * Stretches the drawable over the box from (posX, posY) to (posX + ancho, posY + alto); for
     * example, posX 10 and ancho 50 give left 10 and right 60. The save/restore pair leaves the
     * canvas state unchanged for the next figure.
     */
    public void dibujar(Canvas canvas){
        canvas.save();
        drawable.setBounds(posX,posY,posX + ancho, posY + alto);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void setDrawable(Drawable d){
        drawable = d;
    }

    public Drawable getDrawable(){
        return drawable;
    }

    public void setAlto(int a){
        alto = a;
    }

    public int getAlto(){
        return alto;
    }

    public void setAncho(int a){
        ancho = a;
    }

    public int getAncho(){
        return ancho;
    }

    public void setPosX(int x){
        posX = x;
    }

    public int getPosX(){
        return posX;
    }

    public void setPosY(int y){
        posY = y;
    }

    public int getPosY(){
        return posY;
    }

    public void setPosicionFila(int p){
        posicionFila = p;
    }

    public int getPosicionFila(){
        return posicionFila;
    }

    public void setPosicionColumna(int p){
        posicionColumna = p;
    }

    public int getPosicionColumna(){
        return posicionColumna;
    }

    /**
     * The hunter threads treat a figure of tipo 10 as the player's ship when they test for
     * collisions.
     */
    public void setTipo(int t){
        tipo = t;
    }

    public int getTipo(){
        return tipo;
    }

    public boolean isEliminar() {
        return eliminar;
    }

    /**
     * The hunter threads set this to true when a figure's pass ends, and back to false when the
     * figure reappears.
     */
    public void setEliminar(boolean eliminar) {
        this.eliminar = eliminar;
    }

    public boolean isColisionado() {
        return colisionado;
    }

    public void setColisionado(boolean colisionado) {
        this.colisionado = colisionado;
    }

    public int getNivelEscudo(){ return nivelEscudo;}

    public void setNivelEscudo(int n){
        nivelEscudo = n;
    }

    public int getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(int v) {
        this.velocidad = v;
    }
}
