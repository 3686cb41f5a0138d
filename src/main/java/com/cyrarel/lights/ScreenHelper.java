/*
 * Holds, in one lazily created shared instance, the options edited by OptionsActivity (light
 * count, slowdown factor, strength, display modes, visualizers and limits), together with flags,
 * screen size, dpi, a Context and a Chartboost object. Every member is a plain getter or setter
 * with no range checks, so callers must keep values within range, and OptionsActivity's mappings
 * define the ranges. The field initialisers are the values any reader sees until something writes.
 */
package com.cyrarel.lights;

import android.content.Context;

import com.chartboost.sdk.Chartboost;

/**
 * Singleton
 */
public class ScreenHelper {
	
	// singleton
	private static ScreenHelper instance = null;
 

    /**
     * Because the constructor is protected, subclasses and classes in this package can still build
     * instances other than the one getInstance returns.
     */
    protected ScreenHelper() {
          // Exists only to defeat instantiation.
    }
    
    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static ScreenHelper getInstance() {
       if(instance == null) {
          instance = new ScreenHelper();
       }
       return instance;
    }
    
    
	// default options
	private int numeroLlums = 200; // its editable by options
	/**
	 * Within the options speed range of 0.4 to 1.5, the default shows as progress 27.
	 */
	private float factorDeAlentiment = 0.7f;  // its editable by options
	/**
	 * Within the options strength range of 0.4 to 2.0, the default shows as progress 37.
	 */
	private float potencia = 1.0f;	
	
	// options for ui
    private boolean epilepsiaMode = false; // its editable by options
    private boolean bndW = false; // its editable by options
    private boolean glow = false; // its editable by options
    private boolean visualizerByVolume = false; // its editable by options
    private boolean visualizerByFreq = false; // its editable by options
    private boolean hasOptionsChanged = false; // is set by OptionsActivity when the user leaves the options
    /**
     * Starts true, and OptionsActivity sets it to true again whenever either limit switch differs
     * from the stored value.
     */
    private boolean primerCopLimit = true;
    /**
     * Starts true; only the setter changes it.
     */
    private boolean firstTimeCreate = true;
    private boolean game = false;
    /**
     * This class does not keep smallerLimits and largerLimits exclusive; only the switch listeners
     * in OptionsActivity do.
     */
    private boolean smallerLimits = false;
    private boolean largerLimits = false;
    
	private boolean isVolumeOn = false;
	/**
	 * Stays zero until setHeight and setWidth are called; dpi also starts at zero as a Java int
	 * field.
	 */
	private int height = 0;
	private int width = 0;
	private int dpi;
	private Context context;
	private Chartboost cb;
	private boolean softKeys;
	
	// ui values
	private boolean visualizerCrash = false;
	
	
	public float getFactorDeAlentiment() {
		return factorDeAlentiment;
	}
	public void setFactorDeAlentiment(float factorDeAlentiment) {
		this.factorDeAlentiment = factorDeAlentiment;
	}
	public float getPotencia() {
		return potencia;
	}
	public void setPotencia(float potencia) {
		this.potencia = potencia;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getDpi() {
		return dpi;
	}
	public void setDpi(int dpi) {
		this.dpi = dpi;
	}
	public boolean isFirstTimeCreate() {
		return firstTimeCreate;
	}
	public void setFirstTimeCreate(boolean firstTimeCreate) {
		this.firstTimeCreate = firstTimeCreate;
	}
	public boolean hasOptionsChanged() {
		return hasOptionsChanged;
	}
	public void setOptionsChanged(boolean hasOptionsChanged) {
		this.hasOptionsChanged = hasOptionsChanged;
	}
	public boolean isEpilepsiaMode() {
		return epilepsiaMode;
	}
	public void setEpilepsiaMode(boolean epilepsiaMode) {
		this.epilepsiaMode = epilepsiaMode;
	}
	public boolean isBndW() {
		return bndW;
	}
	public void setBndW(boolean bndW) {
		this.bndW = bndW;
	}
	public boolean isGlow() {
		return glow;
	}
	public void setGlow(boolean glow) {
		this.glow = glow;
	}
	public boolean isVolumeOn() {
		return isVolumeOn;
	}
	public void setVolumeOn(boolean isVolumeOn) {
		this.isVolumeOn = isVolumeOn;
	}
	public int getNumeroLlums() {
		return numeroLlums;
	}
	public void setNumeroLlums(int numeroLlums) {
		this.numeroLlums = numeroLlums;
	}
	public boolean isGame() {
		return game;
	}
	public void setGame(boolean game) {
		this.game = game;
	}
	
	/**
	 * Stored as given; getInterstitial returns null until this is called.
	 */
	public void setInterstitial(Chartboost interstitial){
		this.cb = interstitial;
	}
	
	public Chartboost getInterstitial(){
		return cb;
	}
	public boolean isVisualizerByVolume() {
		return visualizerByVolume;
	}
	public void setVisualizerByVolume(boolean visualizerByVolume) {
		this.visualizerByVolume = visualizerByVolume;
	}
	public boolean isVisualizerByFreq() {
		return visualizerByFreq;
	}
	public void setVisualizerByFreq(boolean visualizerByFreq) {
		this.visualizerByFreq = visualizerByFreq;
	}	
	public boolean isSoftKeys() {
		return softKeys;
	}
	public void setSoftKeys(boolean softKeys) {
		this.softKeys = softKeys;
	}
	public boolean isSmallerLimits() {
		return smallerLimits;
	}
	/**
	 * Does not touch largerLimits, so a caller setting both through these setters can have both
	 * true.
	 */
	public void setSmallerLimits(boolean smallerLimits) {
		this.smallerLimits = smallerLimits;
	}
	public boolean isLargerLimits() {
		return largerLimits;
	}
	public void setLargerLimits(boolean largerLimits) {
		this.largerLimits = largerLimits;
	}
	public boolean isPrimerCopLimit() {
		return primerCopLimit;
	}
	public void setPrimerCopLimit(boolean primerCopLimit) {
		this.primerCopLimit = primerCopLimit;
	}
	public boolean isVisualizerCrash() {
		return visualizerCrash;
	}
	public void setVisualizerCrash(boolean visualizerCrash) {
		this.visualizerCrash = visualizerCrash;
	}
	    
	
}
