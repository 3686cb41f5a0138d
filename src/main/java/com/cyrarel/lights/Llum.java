package com.cyrarel.lights;

import java.util.Random;

/**
 * A light that drifts with its own velocity, is pulled or pushed by up to two fingers and an
 * optional central planet, and has its speed capped every frame.
 */
public class Llum {

	/**
	 * These statics are read once, when the class is first loaded, so the ScreenHelper size and
	 * dpi must already be set by then and later changes are not picked up.
	 */
	static ScreenHelper sh = ScreenHelper.getInstance();
	
	private static int posicioPlanetaX = sh.getWidth()/2;
	private static int posicioPlanetaY = sh.getHeight()/2;
	private static int dpi = sh.getDpi();
	private static int height = sh.getHeight();
	private static int width = sh.getWidth();
	public static int centreX = sh.getWidth()/2;
	public static int centreY = sh.getHeight()/2;
	
	
	/**
	 * Half the screen diagonal, so the boundary circle reaches the corners; e.g. 1080x1920 gives
	 * sqrt(540² + 960²) ≈ 1101 px.
	 */
	public float radiLimit = (float) Math.sqrt(Math.pow(sh.getHeight()/2, 2) + Math.pow(sh.getWidth()/2, 2));
	public int radiDit = (int) (0.1f * sh.getDpi());
	
	private Random rn = new Random();
	
	public int factorMusica = 0;
		
	public int posicioX;
	public int posicioY;

	/**
	 * nextInt(255) yields 0..254, so a channel starts at 254 at most.
	 */
	public int red = rn.nextInt(255);
	public int green = rn.nextInt(255);
	public int blue = rn.nextInt(255);

	public boolean rR = rn.nextBoolean();
	public boolean rG = rn.nextBoolean();
	public boolean rB = rn.nextBoolean();
	
	public int radi;
	
	public float velocitatX;
	public float velocitatY;
	
	public float massaDit = (float) (2.08 * sh.getDpi());
	public float massaPlaneta = (float) (1.1004 * sh.getDpi());
	
	public int color;
	public int guardaColor;
	
	public int posicioDit1X;
	public int posicioDit1Y;
	public int posicioDit2X;
	public int posicioDit2Y;
	
	public boolean gravetat1 = false;
	public boolean gravetat2 = false;
	public boolean gravetatInversa = false;
	public boolean sol = false;
	
	private int contador = 0;
	/**
	 * Gives between 200 and 349 frames between random velocity nudges.
	 */
	private int numeroFramesCanviaPosicio = rn.nextInt(150) + 200;
	
	public float factorDeAlentiment = sh.getFactorDeAlentiment();
	public float potencia = sh.getPotencia();
	public float potenciaDpi = 0;
	public float factorDeAlentimentDpi = 0;
	
	/**
	 * The acceleration is massaDit/d² applied along a vector of length d, so the pull falls off as
	 * 1/d. It pulls toward the finger, or pushes away when gravetatInversa is set.
	 */
	public void gravetatDit(int posicioDitX, int posicioDitY){
		int vectorAcceleracioDitX = posicioX - posicioDitX;
		int vectorAcceleracioDitY = posicioY - posicioDitY;
		
		float distanciaQuadrat = (float) (Math.pow(vectorAcceleracioDitX, 2) + Math.pow(vectorAcceleracioDitY, 2));
		
		// Avoids dividing by zero when the light sits exactly on the finger.
		if(distanciaQuadrat == 0){
			distanciaQuadrat = 0.01f;
		}
		
		float acceleracio = massaDit/distanciaQuadrat;
		
		if(!gravetatInversa){
			velocitatX -= vectorAcceleracioDitX * acceleracio * (potencia+potenciaDpi);
			velocitatY -= vectorAcceleracioDitY * acceleracio * (potencia+potenciaDpi);
		}
		else{
			velocitatX += vectorAcceleracioDitX * acceleracio * (potencia+potenciaDpi);
			velocitatY += vectorAcceleracioDitY * acceleracio * (potencia+potenciaDpi);
		}
	}
	
	public void update(){
		
		// Nudges each velocity axis by -1, 0 or +1 so that idle lights keep wandering.
		if(contador == numeroFramesCanviaPosicio){
			velocitatX += rn.nextInt(3) - 1;
			velocitatY += rn.nextInt(3) - 1;
			contador = 0;
		}
		contador++;
		
		if(gravetat1){
			gravetatDit(posicioDit1X, posicioDit1Y);
		}
		if(gravetat2){
			gravetatDit(posicioDit2X, posicioDit2Y);
		}
			
		
		// The planet pull is not scaled by potencia, unlike the finger pull.
		if(sol){
			int vectorAcceleracioPlanetaX = posicioX - posicioPlanetaX;
			int vectorAcceleracioPlanetaY = posicioY - posicioPlanetaY;
			
			
		
			float distanciaQuadrat = (float) (Math.pow(vectorAcceleracioPlanetaX, 2) + Math.pow(vectorAcceleracioPlanetaY, 2));
			
			if(distanciaQuadrat == 0){
				distanciaQuadrat = 0.01f;
			}
			
			float acceleracio = massaPlaneta/distanciaQuadrat;
			
			velocitatX -= vectorAcceleracioPlanetaX * acceleracio;
			velocitatY -= vectorAcceleracioPlanetaY * acceleracio;
		}
		
		
		
		float modulVelocitat = (float) Math.sqrt(Math.pow(velocitatX, 2) + Math.pow(velocitatY, 2));
		
		// The speed is clamped to 0.09*dpi and the direction is kept; e.g. dpi 480 caps it at
		// 43.2.
		if(modulVelocitat > 0.09*dpi){ //Le aplicamos un vector director del modulo deseado a la velocitat modificada.
			float vectDirectorX = velocitatX/modulVelocitat;
			float vectDirectorY = velocitatY/modulVelocitat;
			
			velocitatX = (float) (vectDirectorX * 0.09*dpi);
			velocitatY = (float) (vectDirectorY * 0.09*dpi);
			

		}
		
		// A light at coordinate 0 with almost no speed gets a kick of -2..2 so it does not stay
		// stuck on the edge.
		if(posicioX == 0 && Math.abs(velocitatX) < 1){
			velocitatX = rn.nextInt(5) - 2;
		}
		if(posicioY == 0 && Math.abs(velocitatY) < 1){
			velocitatY = rn.nextInt(5) - 2;
		}
		
		// The step is scaled by dpi/480 and the slow-down factor. Compound assignment to an int
		// truncates toward zero, so a step below 1 px moves nothing.
		posicioX += velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
		posicioY += velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);

		
		// Each of the four small rectangles beside the goal gaps on the left and right edges
		// cancels this frame's step and reverses the vertical speed.
		if(sh.isGame()){
			//Rebot amb el requadre de la bola
			if(inBounds(posicioX, posicioY, 0, height/2 - height/20, height/10, height/40)){ //Cas 1
				posicioX -= velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				posicioY -= velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				velocitatY = -velocitatY; //Rebot inverteixo la velocitat en y.
			}
			else if(inBounds(posicioX, posicioY, 0, height/2 + height/20, height/10, height/40)){ //Cas 2
				posicioX -= velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				posicioY -= velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				velocitatY = -velocitatY; //Rebot inverteixo la velocitat en y.
			}
			else if(inBounds(posicioX, posicioY, width - height/10, height/2-height/20, height/10, height/40)){ //Cas 3
				posicioX -= velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				posicioY -= velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				velocitatY = -velocitatY; //Rebot inverteixo la velocitat en y.
			}
			else if(inBounds(posicioX, posicioY, width - height/10, height/2 + height/20, height/10, height/40)){ //Cas 4
				posicioX -= velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				posicioY -= velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				velocitatY = -velocitatY; //Rebot inverteixo la velocitat en y.
			}
			//Fi de rebot amb el requadre de la bola
			
			caixa();
		}else{
			dinsLimits();
		}

		
		
		//Rebot amb el planeta en els modes de visualitzador.
		if(sol && (sh.isVisualizerByVolume() || sh.isVisualizerByFreq())){
			areaDit(posicioPlanetaX, posicioPlanetaY);
		}
		

		float normalX = centreX - posicioX;
		float normalY = centreY - posicioY;
		float distancia = (float) Math.sqrt(Math.pow(normalX, 2) + Math.pow(normalY, 2)); //Calculo la distanccia real de la llum al centre.
		//Si la llum ha sortit massa lluny del limit, la torno al centre:
		if(distancia - radi >= 1.05*radiLimit){
			posicioX = width /2;
			posicioY = height /2;
		}
		
		// Outside the visualizer modes, the colour is reset each frame to the saved one.
		if(!sh.isVisualizerByFreq() && !sh.isVisualizerByVolume()){
			color = guardaColor;
		}

	}
	
	
	
	/**
	 * Box bounce for game mode. The band height/2 ± height/20 is left open as a goal, so lights at
	 * that height pass through any wall.
	 */
	private void caixa() {
		
		if(posicioX >= -10 && posicioX <= width + 10){
			if((posicioY >= -5 && posicioY <= height + 5) || dinsInterval(height/2 - height/20,height/2 + height/20 ,posicioY)){
				//Dins la pantalla o a l'altura del pal, no faig res.
			}
			else{
				posicioX -= velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				posicioY -= velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				velocitatY = -velocitatY;
			}
		}
		else{
			
			if(dinsInterval(height/2 - height/20,height/2 + height/20 ,posicioY)){
				//Estic just a l'altura del pal, no faig res.
			}
			else{
				posicioX -= velocitatX * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				posicioY -= velocitatY * dpi/480.0 * (factorDeAlentiment - factorDeAlentimentDpi);
				velocitatX = -velocitatX;
			}
		}

	}



	/**
	 * Circular boundary: the normal component of the velocity is reflected and the tangential one
	 * is kept. Here distancia ≥ radiLimit + radi, so the division is by a positive value.
	 */
	public void dinsLimits(){
		float normalX = centreX - posicioX;
		float normalY = centreY - posicioY;
		float distancia = (float) Math.sqrt(Math.pow(normalX, 2) + Math.pow(normalY, 2)); //Calculo la distanccia real de la llum al centre.
		//Si la distancia al centre menys el radi arriba al radi limit, reboto:
		if(distancia - radi >= radiLimit){
			
			float normalXUnitaria = normalX/distancia; //Calculo el vector normal unitari.
			float normalYUnitaria = normalY/distancia;
			
			float normalComponent = velocitatX * normalXUnitaria + velocitatY * normalYUnitaria; //Component de la velocitat normal.
			float tangencialComponent = -normalYUnitaria * velocitatX + velocitatY * normalXUnitaria; //Component de la velocitat tangencial.
			//Fem choc amb normal component contraria i tangencial component be!
			normalComponent = -normalComponent;
			
			// Undoing two steps instead of one moves the light back inside the circle, so it is
			// not caught by the check again on the next frame.
			posicioX -= 2 * (velocitatX * dpi/480.0) * (factorDeAlentiment - factorDeAlentimentDpi); //Hem de desfer el moviment.
			posicioY -= 2 * (velocitatY * dpi/480.0) * (factorDeAlentiment - factorDeAlentimentDpi);
			
			velocitatX = normalXUnitaria * normalComponent - normalYUnitaria * tangencialComponent; //Calculo la nova velocitat a partir de la normal i les tangencials.
			velocitatY = normalYUnitaria * normalComponent + normalXUnitaria * tangencialComponent;
		}
	}
	
	/**
	 * Both ends are inclusive.
	 */
	public static boolean dinsInterval(int low, int high, float n){
		if(n >= low && n <= high){
			return true;
		}
		else{
			return false;
		}
	}
	
	public void areaDit(int posicioDitX, int posicioDitY){
		int normalX = posicioDitX - posicioX;
		int normalY = posicioDitY - posicioY;
		float distancia = (float) Math.sqrt(Math.pow(normalX, 2) + Math.pow(normalY, 2)); //Calculo la distanccia real de la llum al punt.
		//Si la llum es dins el radi del punt, reboto (exactly on the point there is no normal to bounce along):
		if(distancia < radiDit && distancia > 0){
			float normalXUnitaria = normalX/distancia; //Calculo el vector normal unitari.
			float normalYUnitaria = normalY/distancia;
			
			float normalComponent = velocitatX * normalXUnitaria + velocitatY * normalYUnitaria; //Component de la velocitat normal.
			float tangencialComponent = -normalYUnitaria * velocitatX + velocitatY * normalXUnitaria; //Component de la velocitat tangencial.
			
			//Fem choc amb normal component contraria i tangencial component be!
			normalComponent = -normalComponent;
			
			// Three steps are undone to clear the planet's radius before the reflected velocity
			// applies.
			posicioX -= 3 * (velocitatX * dpi/480.0) * (factorDeAlentiment - factorDeAlentimentDpi); //Hem de desfer el moviment.
			posicioY -= 3 * (velocitatY * dpi/480.0) * (factorDeAlentiment - factorDeAlentimentDpi);
			
			velocitatX = normalXUnitaria * normalComponent - normalYUnitaria * tangencialComponent; //Calculo la nova velocitat a partir de la normal i les tangencials.
			velocitatY = normalYUnitaria * normalComponent + normalXUnitaria * tangencialComponent;
		}
	}
	
	/**
	 * The edges are exclusive, so a point exactly on a border is outside.
	 */
	private boolean inBounds(float posicioX, float posicioY, int x, int y, int width, int height) {
		if(posicioX > x && posicioX < x + width && posicioY > y && posicioY < y + height)
            return true;
        else
            return false;
	}
	
}
