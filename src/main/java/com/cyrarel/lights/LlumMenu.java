/*
 * Moves one menu light right by a whole-number speed each frame while its height sways with a
 * sine, wrapping it to x = -15 once past 1.1 × the shared width.
 */
package com.cyrarel.lights;

public class LlumMenu {

	private static int width;
	public int radi;
	public int shade;
	public int fade;
	
	public float posicioX;
	public float posicioY;
	
	public int velocitatX;
	public float velocitatY;

	public int color;
	
	public float angle;
	public float updateAngle;
	
	public int amplitud;
	
	public void update(){
		posicioX += velocitatX;
		posicioY += velocitatY * Math.sin(angle);
		angle += updateAngle;

		if(posicioX > 1.1 * width){
			posicioX = -15;
		}

	}

	public static void setWidth(int width){
		LlumMenu.width = width;
	}
	
}
