/*
 * Plays an animated splash while loading image assets, then hands over to MainMenuScreen. The
 * constructor loads and scales the logo, seeds a hundred coloured lights around the screen centre,
 * and loads the button images. Each paint call draws a white background and steps every light
 * until all of them sit inside a small central square. After that, a frame counter drives a
 * growing black disc with the logo, clears each light's gravetat1 flag, fades to black and
 * switches screens. The update method is empty, so the whole animation advances once per paint
 * call.
 */
package com.cyrarel.lights;

import android.graphics.Color;
import android.graphics.Paint;

import com.cyrarel.framework.Game;
import com.cyrarel.framework.Graphics;
import com.cyrarel.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashLoadingScreen extends Screen {
	
	private int dpi;
	private List<Llum> llums;
	ScreenHelper sh = ScreenHelper.getInstance();
	private int height = sh.getHeight();
	private int width = sh.getWidth();
	private int contadorBlanc = 30;
	private int contadorNegre = 0;
	private int contadorFrames = 0;
	private int radi; 
    Random rn = new Random();
    private boolean seguentPantalla = false;
    private boolean totesAlMig = true;
    private int nouWidth;
    private int nouHeight;
	 
	Graphics g = game.getGraphics();
	Paint paint = new Paint();
    
	public SplashLoadingScreen(Game game) {
		
		super(game);
		dpi = sh.getDpi();			
		Assets.cyrarel = g.newImage("cyrarel.png", Graphics.ImageFormat.ARGB4444);

		// The logo keeps a 267:88 shape scaled by dpi: at 160 dpi it is 267x88 pixels, at 320 dpi
		// 534x176.
		nouWidth = (int)Math.round((double)dpi*267/160);
		nouHeight = (int)Math.round((double)dpi*88/160);
		
		Assets.cyrarel.resize(nouWidth, nouHeight);
		
		comensarJoc();
		

		Assets.botoGravetat = g.newImage("botoGravetat.png", Graphics.ImageFormat.ARGB4444);
		Assets.botoGravetatInversa = g.newImage("botoGravetatInversa.png", Graphics.ImageFormat.ARGB4444);
		Assets.botoVolum = g.newImage("volum.png", Graphics.ImageFormat.ARGB4444);
		Assets.botoMute = g.newImage("mute.png", Graphics.ImageFormat.ARGB4444);
		Assets.sol = g.newImage("sol.png", Graphics.ImageFormat.ARGB4444);
		Assets.solIcono = g.newImage("solIcono.png", Graphics.ImageFormat.ARGB4444);
		Assets.lights = g.newImage("lights.png", Graphics.ImageFormat.ARGB4444);
		Assets.botoOpcions = g.newImage("ic_action_gear.png", Graphics.ImageFormat.ARGB4444);
		

	}
	
	public void comensarJoc() {
		llums = new ArrayList<Llum>();
		int numeroTotalLlums = 100 ;
		
		
		// Both values scale with dpi, so at 320 dpi they are round(6.4) = 6 and a light's radius
		// falls in 6..11 pixels.
		int pixelsRadi = (int) Math.round(4*(dpi/200.0));
		int pixelsVariance = (int) Math.round(4*(dpi/200.0));//Variacio maxima de radi

	    float divisor;
	    float potenciaDpi;
	    float factorDeAlentimentDpi;
	    
	    // The dpi band picks the mass divisor, power and slowdown values copied into every light
	    // below.
	    if (dpi < 250) {
	    	divisor = 4.5f;
	    	potenciaDpi = 0.4f;
	    	factorDeAlentimentDpi = -0.9f;
	    }
	    
	    else if (dpi < 325){
	    	divisor = 3.0f;
	    	potenciaDpi = 0.3f;
	    	factorDeAlentimentDpi = -0.5f; 
	    }
	    
	    else if (dpi < 400){
	    	divisor = 2.0f;
	    	potenciaDpi = 0.2f;
	    	factorDeAlentimentDpi = 0.2f;
	    }
	    
	    else { 
	    	divisor = 1.0f;
	    	potenciaDpi = 0;
	    	factorDeAlentimentDpi = 0;
	    }
	    
	    paint = new Paint();

	    // Starting radius of the black disc drawn in the second phase; the loop's local radi
	    // shadows this field.
	    radi =10;
		for (int i = 0; i < numeroTotalLlums ; i++) {
			int posicioAleatoriaX = rn.nextInt(width);
			int posicioAleatoriaY = rn.nextInt(height);
			
			//Centre de la pantalla
			int centreX = width/2;
			int centreY = height/2;
			
			//Vector espai per fer rotar particula
			llums.add(new Llum());
			llums.get(i).posicioX=posicioAleatoriaX;
			llums.get(i).posicioY=posicioAleatoriaY;
			float vectX = posicioAleatoriaX-centreX;
			float vectY = posicioAleatoriaY-centreY;
			// A light that starts on the centre gets modul 1 and so no speed, not 0/0.
			float modul = (float) Math.max(1, Math.sqrt((Math.pow(vectX, 2)+Math.pow(vectY, 2))));
			
			//Rotem el vector originador de velocitat 90 graus per que rotin
			llums.get(i).velocitatX = -40*vectY/modul;
			llums.get(i).velocitatY = 40*vectX/modul;
			
			llums.get(i).massaDit = llums.get(i).massaDit/divisor;
			llums.get(i).potenciaDpi = potenciaDpi;
			llums.get(i).potencia = 0.4f;
			
			llums.get(i).factorDeAlentimentDpi = factorDeAlentimentDpi;
			llums.get(i).factorDeAlentiment = 0.5f;
			
			// nextInt(255) yields 0..254, so a channel never reaches full 255.
			int red = rn.nextInt(255);
			int green = rn.nextInt(255);
			int blue = rn.nextInt(255);
			
			int radi = rn.nextInt(pixelsVariance)+pixelsRadi;
			
			llums.get(i).radi=radi;
			llums.get(i).color = Color.rgb(red, green, blue);
			llums.get(i).guardaColor= Color.rgb(red, green, blue);
			llums.get(i).gravetat1 = true;
			// Every light is pulled toward the screen centre while gravetat1 is true.
			llums.get(i).posicioDit1X = centreX;
			llums.get(i).posicioDit1Y = centreY;
			llums.get(i).radiLimit=width*4;
			
		}
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void paint(float deltaTime) {
		
		if (!seguentPantalla){
			
			 
			g.drawRect(0, 0, width, height, Color.WHITE);
			totesAlMig = true;
			
				 for (Llum llum: llums){
					 // Power rises 0.005 per frame from 0.4, so the pull strengthens until the
					 // lights gather.
					 llum.potencia += 0.005;
					llum.update();
					paint.setColor(llum.color);
					g.drawCircle(llum.posicioX, llum.posicioY, llum.radi, paint);
					
		            //Si hi ha alguna llum fora del objectiu no ha de passa a la seguent pantalla
		            if (!inBounds(llum.posicioX, llum.posicioY, width/2-(width/50), height/2-(width/50), 2*(width/50), 2*(width/50)))
		                totesAlMig = false;
		            
					}	
			
			 //si les llums estan totes al mig, a la seguent pantalla
	         if(totesAlMig)
	        	 seguentPantalla = true;
		}
		
		else {
			
			
			 g.drawRect(0, 0, width, height, Color.WHITE);
					
			 
			 
			 // The disc appears after frame 40 and grows by a factor of 1.2 each frame, truncated
			 // to int by the compound assignment: 10, 12, 14, 16, 19 and so on.
			 if (contadorFrames > 40){
			 
			 	  g.drawCircle(width/2, height/2, radi, Color.BLACK);
			 	  g.drawImage(Assets.cyrarel, width/2 - nouWidth/2, height/2 - nouHeight/2);
			 	  if (radi < width)
				 	  radi *=1.2;
			 }
			 
			 // Lights are still drawn up to frame 149; from frame 41 gravetat1 is cleared, so they
			 // are no longer pulled to the centre.
			 if (contadorFrames < 150){
					 for (Llum llum: llums){
						 if(contadorFrames > 40){
							 llum.gravetat1 = false;
						 }
						 llum.update();
						 paint.setColor(llum.color);
						g.drawCircle(llum.posicioX, llum.posicioY, llum.radi, paint);
					}	
			 }
			 
			 if (contadorFrames > 150){
				  // Alpha starts at 0 and rises by 15 each frame, reaching 255 after 17 frames,
				  // before the switch at frame 171.
				  g.drawRectAlpha(0, 0, width, height, Color.BLACK, contadorNegre);
				  if (contadorNegre < 255)
					  contadorNegre += 15;
				  else 
				  	  contadorNegre = 255;
				  
			 }
			 if (contadorFrames > 170) {
				 
				 System.gc();
				 game.setScreen(new MainMenuScreen(game));
			 }
			 // The counter advances after all checks, so each threshold compares against the frame
			 // being drawn.
			 contadorFrames++;
	         
		 }
					
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// Returning to this screen pauses the theme music rather than resuming it.
		Assets.theme.pause();
		 
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Strict comparisons mean a point exactly on the rectangle's edge counts as outside.
	 */
	private boolean inBounds(float posicioX, float posicioY, int x, int y, int width, int height) {
        if(posicioX > x && posicioX < x + width && posicioY > y && posicioY< y + height)
            return true;
        else
            return false;
	}

	@Override
	public void backButton() {
		
	}

}
