/*
 * Shows the options layout, fills its seek bars, switches and radio buttons from the shared
 * ScreenHelper, and writes their state back when the user leaves. onCreate maps each stored number
 * onto a 0 to 100 seek bar progress, and actualitzaValors applies the inverse mapping before
 * copying the controls into ScreenHelper and raising its options-changed flag. Both the done
 * button and the back button run actualitzaValors before finish, so either way out commits the
 * edits. Listeners keep the two limit switches, and the two visualizer switches, from being on at
 * the same time.
 */
package com.cyrarel.lights;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.cyrarel.framework.Screen;
import com.cyrarel.framework.implementation.AndroidGame;

public class OptionsActivity extends AndroidGame {

	/**
	 * getInstance hands every caller the same object, so values written in actualitzaValors are
	 * what other code reading ScreenHelper sees.
	 */
	ScreenHelper sh = ScreenHelper.getInstance();
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		// first of all, load elements
		final SeekBar speedBar = (SeekBar) findViewById(R.id.speedSeekBar);
		final SeekBar fingerBar = (SeekBar) findViewById(R.id.strengthSeekbar);
		final SeekBar lightsBar = (SeekBar) findViewById(R.id.lightsSeekbar);
		final Switch smallerSwitch = (Switch) findViewById(R.id.switchSmallerLimits);
		final Switch largerSwitch = (Switch) findViewById(R.id.largerLimitsSwitch);
		RadioButton bandw = (RadioButton) findViewById(R.id.bandwMode);
		RadioButton glow = (RadioButton) findViewById(R.id.glowMode);
		RadioButton blink = (RadioButton) findViewById(R.id.blinkMode); 
		RadioButton game = (RadioButton) findViewById(R.id.gameMode);  
		final RadioButton none = (RadioButton) findViewById(R.id.none);  
		final Switch visFreq = (Switch) findViewById(R.id.freqVisualizarSwitch);
		final Switch visVol = (Switch) findViewById(R.id.volumeVisualizerSwitch);
		Button reset = (Button) findViewById(R.id.resetButton);
		Button done = (Button) findViewById(R.id.done);
		
		// sets values to view
		// speedSeekBar - // values between 0.4 and 1.5
		float progress = sh.getFactorDeAlentiment();
		// The stored 0.4 to 1.5 range is mapped to 0 to 100, and the cast truncates: the default
		// 0.7 gives 27.27, shown as 27, which maps back to 0.697.
		progress = (progress - 0.4f) / 1.1f * 100;
		speedBar.setProgress((int)progress);
		
		// strengthSeekBar - // values between 0.4f and 2f
		float progressS = sh.getPotencia();
		// The 0.4 to 2.0 range is mapped the same way: the default 1.0 gives 37.5, shown as 37,
		// which maps back to 0.992.
		progressS = (progressS - 0.4f) * 100 / 1.6f;
		fingerBar.setProgress((int)progressS);
		
		// lightsBar - 100 - 500
		float progressL = sh.getNumeroLlums();
		// The 100 to 500 lights are mapped onto 0 to 100: the default 200 gives exactly 25, which
		// maps back to 200.
		progressL = (progressL - 100) * 100/ 400f;
		lightsBar.setProgress((int)progressL);
		
		// The switch listeners are attached further down, so restoring both stored states here
		// does not trigger the exclusivity rules.
		smallerSwitch.setChecked(sh.isSmallerLimits());
		largerSwitch.setChecked(sh.isLargerLimits());
		
		// visualizers
		visFreq.setChecked( sh.isVisualizerByFreq());
		visVol.setChecked(sh.isVisualizerByVolume());
		
		// view options
		bandw.setChecked(sh.isBndW());
		glow.setChecked(sh.isGlow());
		blink.setChecked(sh.isEpilepsiaMode());
		game.setChecked(sh.isGame());		
		
		// and then set listeners
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the controls change; nothing reaches ScreenHelper until actualitzaValors
				// runs. Progress 50 maps to speed 0.95, strength 1.2 and 300 lights, not to the
				// field defaults.
				visFreq.setChecked(false);
				visVol.setChecked(false);
				smallerSwitch.setChecked(false);
				largerSwitch.setChecked(false);
				speedBar.setProgress(50);
				fingerBar.setProgress(50);
				lightsBar.setProgress(50);
				none.setChecked(true);
				
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Commits the controls before closing, so done saves rather than discards.
				actualitzaValors();
				finish();
			}

		});
		
		smallerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning one limit on turns the other off. Turning the other off calls its
				// listener with false, which does nothing, so the two listeners never loop.
				if (isChecked){
					largerSwitch.setChecked(false);
				}				
			}
		});
		largerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					smallerSwitch.setChecked(false);
				}				
			}
		});
		
		visVol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same rule for the visualizers: volume on forces frequency off, and switching off
				// leaves the other as it is.
				if (isChecked){
					visFreq.setChecked(false);
				}					
			}
		});
		
		visFreq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					visVol.setChecked(false);
				}				
			}
		});

	}
	
	@Override
	public Screen getInitScreen() {
		return new OptionsScreen(this);
	}
	
	/** Called when the user presses the back button */
	@Override
	public void onBackPressed() {
		// Back commits exactly as done does, and closes through finish instead of calling the
		// superclass handler.
		actualitzaValors();
		finish();
	}
	
	
	/**
	 * The views are found again because the references in onCreate are locals. Each formula is the
	 * inverse of the one used there.
	 */
	public void actualitzaValors(){
		SeekBar speedBar = (SeekBar) findViewById(R.id.speedSeekBar);
		SeekBar fingerBar = (SeekBar) findViewById(R.id.strengthSeekbar);
		SeekBar lightsBar = (SeekBar) findViewById(R.id.lightsSeekbar);
		Switch smallerSwitch = (Switch) findViewById(R.id.switchSmallerLimits);
		Switch largerSwitch = (Switch) findViewById(R.id.largerLimitsSwitch);
		RadioButton bandw = (RadioButton) findViewById(R.id.bandwMode);
		RadioButton glow = (RadioButton) findViewById(R.id.glowMode);
		RadioButton blink = (RadioButton) findViewById(R.id.blinkMode); 
		RadioButton game = (RadioButton) findViewById(R.id.gameMode);  
		Switch visFreq = (Switch) findViewById(R.id.freqVisualizarSwitch);
		Switch visVol = (Switch) findViewById(R.id.volumeVisualizerSwitch);		
		
		float progress = speedBar.getProgress() / 100f;
		progress = progress *1.1f + 0.4f;
		sh.setFactorDeAlentiment(progress);
		
		float progressS = fingerBar.getProgress() / 100f;
		progressS = progressS * 1.6f + 0.4f;
		sh.setPotencia(progressS);
		
		// For progress 0 to 100 this gives 100 to 500 lights; for example, 50 gives 0.5 × 400 +
		// 100 = 300.
		int numberLights = (int)((lightsBar.getProgress() / 100f ) * 400f + 100);
		sh.setNumeroLlums(numberLights);
		// A limit picked anew applies, and recentres the lights, once more.
		if (smallerSwitch.isChecked() != sh.isSmallerLimits() || largerSwitch.isChecked() != sh.isLargerLimits())
			sh.setPrimerCopLimit(true);
		// These setters must come after the comparison above, which needs the values stored before
		// this call.
		sh.setSmallerLimits(smallerSwitch.isChecked());
		sh.setLargerLimits(largerSwitch.isChecked());
		sh.setBndW(bandw.isChecked());
		sh.setGlow(glow.isChecked());
		sh.setEpilepsiaMode(blink.isChecked());
		sh.setGame(game.isChecked());
		sh.setVisualizerByFreq(visFreq.isChecked());
		sh.setVisualizerByVolume(visVol.isChecked());
		// Set to true and never cleared in this class.
		sh.setOptionsChanged(true);
		
	}
	
}
