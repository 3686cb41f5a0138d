/*
 * Runs the title screen: 50 randomly sized and coloured LlumMenu lights drift across a white
 * background under the logo, with a volume toggle in the top-left corner. Each update advances
 * every light and reads touch-down events: a tap inside the button's square flips ScreenHelper's
 * volume flag, and any other tap starts a ring animation at that point if none is running. paint
 * grows the rings each frame and, once the inner ring is wider than the screen, switches to a
 * GameScreen built once and then reused.
 */
package com.cyrarel.lights;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyrarel.framework.Game;
import com.cyrarel.framework.Graphics;
import com.cyrarel.framework.Input;
import com.cyrarel.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainMenuScreen extends Screen {
	
	
	/**
	 * Static, so one list is shared by all instances; comensarJoc replaces it.
	 */
	private static ArrayList<LlumMenu> llums;
	ScreenHelper sh = ScreenHelper.getInstance();
	private int dpi = sh.getDpi();
	public int numeroLlums;
	public int contadorNegre = 255;
	
	private int height = sh.getHeight();
	private int width = sh.getWidth();
	/**
	 * Sizes scale from a 160-dpi baseline: at dpi 320 the logo is 388 × 90 and the volume button
	 * is 87 pixels square.
	 */
	private int nouWidth = (int) Math.round((194*dpi)/160.0);
	private int nouHeight = (int) Math.round((45*dpi)/160.0);
	private int nouWidthBotoVolum = (int) Math.round((43.33*dpi)/160);
	
	Paint paint, paintPR, paintSR, paintLlums;
	
	private int ditX, ditY, primerRadi, segonRadi;
	private boolean isAnimacioOn;
	
	private GameScreen gameScreen;
	

	public MainMenuScreen(Game game) {
		super(game);
		
		Assets.lights.resize(nouWidth, nouHeight);
		Assets.botoMute.resize(nouWidthBotoVolum, nouWidthBotoVolum);
		Assets.botoVolum.resize(nouWidthBotoVolum, nouWidthBotoVolum);
		
		paint = new Paint();
		paint.setTextSize((int) (26.66*dpi/160));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setAlpha(150);
		
		paintPR = new Paint();
		paintSR = new Paint();
		paintLlums = new Paint();
		paintPR.setColor(Color.WHITE);
		paintSR.setColor(Color.BLACK);
		
		paint.setColor(Color.WHITE);
		
		sh.setVolumeOn(true);
		
		// After the first animation the radii reset to 20 and 10, so later rings start smaller.
		primerRadi = 25;
		segonRadi = 22;
		
		isAnimacioOn = false;
		
		comensarJoc();
		
		
	}
	
	public void comensarJoc(){
		// Must run before any light updates, because LlumMenu wraps against this shared width.
		LlumMenu.setWidth(width);
		
		llums = new ArrayList<LlumMenu>();
		
		numeroLlums = 50;
		// Scaled against 200 dpi: at dpi 320 the base is 10 and the range is 14, so radii run from
		// 10 to 23. pixelsVariance must be positive for nextInt, which needs dpi of at least 12.
		int pixelsRadi = (int) Math.round(6*((double)dpi/200));
		int pixelsVariance = (int) Math.round(9*((double)dpi/200));
		
		Random rn = new Random();
		
		for(int i = 0; i < numeroLlums; i++){
			
			int radi = rn.nextInt(pixelsVariance) + pixelsRadi;
			// Some lights start past the right edge and simply wrap on their first crossing.
			int posicioAleatoriaX = rn.nextInt((int) (width*1.1));
			int velocitatAleatoriaX = rn.nextInt(3) + 1;
			llums.add(new LlumMenu());
			
			float velocitatY = rn.nextFloat() * 0.8f;
			float angle = rn.nextFloat() * 6.28f;
			
			llums.get(i).posicioX = posicioAleatoriaX;
			llums.get(i).velocitatY = velocitatY;
			llums.get(i).angle = angle;
			// Gives between 0.0075 and 0.0115 radians per frame.
			llums.get(i).updateAngle = (rn.nextFloat()/250) + 0.0075f;
			
			// velocitatY is under 0.8, so asin stays under about 0.41 and each light starts within
			// 0.41 × the logo height of mid-screen: above it in the first half-turn, below it
			// otherwise.
			if(angle <= 3.14){
				llums.get(i).posicioY = -(float)Math.abs(Math.asin(velocitatY/2)) * (nouHeight) + height/2;
			}
			else{
				llums.get(i).posicioY = (float)Math.abs(Math.asin(velocitatY/2)) * (nouHeight) + height/2;
			}
			llums.get(i).velocitatX = velocitatAleatoriaX;
			
			// The alpha stays within 0..255, and bigger lights can come out more transparent.
			llums.get(i).shade = (255 - rn.nextInt(Math.min(radi*10, 256)));
			
			int red = rn.nextInt(255);
			int green = rn.nextInt(255);
			int blue = rn.nextInt(255);
			
			llums.get(i).radi = radi;
			llums.get(i).color = Color.rgb(red, green, blue);
		}
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for (LlumMenu llum : llums) {
			llum.update();
		}
		
		
		
		
		
		for(int i = 0; i < touchEvents.size(); i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if(event.type == Input.TouchEvent.TOUCH_DOWN) {
				// The toggle area is the top-left square of side nouWidthBotoVolum.
				if(event.x < nouWidthBotoVolum && event.y < nouWidthBotoVolum){
					if(sh.isVolumeOn()){
						sh.setVolumeOn(false);
					}
					else{
						sh.setVolumeOn(true);
					}
				}else{
					// Taps are ignored while a ring is running, so its centre stays fixed.
					if(!isAnimacioOn){
						isAnimacioOn = true;
						ditX = event.x;
						ditY = event.y;
					}
				}
			}
		}
	}
	
	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawRect(0, 0, width, height, Color.WHITE);
		
		if(sh.isVolumeOn()){
			g.drawImage(Assets.botoVolum, 0, 0);
		}else{
			g.drawImage(Assets.botoMute, 0 , 0);
		}
		
		for (LlumMenu llum : llums) {
			paintLlums.setColor(llum.color);
			paintLlums.setAlpha(llum.shade);
			g.drawCircle(llum.posicioX, llum.posicioY, llum.radi, paintLlums);
			
		}
		
		g.drawString("Tap to play", sh.getWidth()/2, sh.getHeight() * 5/6, paint);
		
		g.drawImage(Assets.lights, width/2 - nouWidth/2  , height/2 - (nouHeight/2));
		
		if(isAnimacioOn){
			// The black disc drawn over the slightly larger white one leaves a white ring.
			g.drawCircle(ditX, ditY, primerRadi, paintPR);
			g.drawCircle(ditX, ditY, segonRadi, paintSR);
			
			// The integer fields are truncated on each step: 22 becomes 33, then 49, then 73.
			primerRadi *= 1.5;
			segonRadi *= 1.5;
			// With width 1080 and segonRadi starting at 22, this fires after ten growth steps, at
			// 1234.
			if(segonRadi > width){
				isAnimacioOn = false;
				primerRadi = 20;
				segonRadi = 10;
				if(gameScreen == null){
					gameScreen = new GameScreen(game, this);
				}
				game.setScreen(gameScreen);
			}
		}
		
		//Fosa des de negre en entrar a la pantalla.
		if(contadorNegre >= 0){
			// Starting from 255 and dropping by 35, the overlay is drawn for eight frames, the
			// last at alpha 10.
			g.drawRectAlpha(0, 0, width, height, Color.BLACK, contadorNegre);
			contadorNegre -= 35;
		}
		
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {
		// Resuming the menu pauses the theme music.
		Assets.theme.pause();
	}

	@Override
	public void dispose() {}
	
	@Override
	public void backButton() {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(game.getContext());
		dlgAlert.setMessage("Are you sure you want to quit?");
		dlgAlert.setTitle("Quit?");
		dlgAlert.setPositiveButton("End this game NOW",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	// Ends the whole app process at once rather than just closing this screen.
		        	android.os.Process.killProcess(android.os.Process.myPid());
		        }
		});
		dlgAlert.setNegativeButton("Nah",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		        }
		});
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}

}
