/*
 * Runs a particle toy in which 500 coloured lights drift from the screen centre and are pulled by
 * up to two fingers, with optional music reaction and a two-goal game mode. Each frame, update
 * reads touch events and, while running, moves lights, counts goals and applies option changes
 * published through ScreenHelper; paint then draws the current state. Settings flow one way:
 * ScreenHelper flags are read here and copied into every visible Llum, and the visible lights are
 * always the first getNumeroLlums() entries of the 500 created in comensarJoc. The back button is
 * a two-press sequence: the first pauses, the second resets options and returns to the menu.
 */
package com.cyrarel.lights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.cyrarel.framework.Game;
import com.cyrarel.framework.Graphics;
import com.cyrarel.framework.Input;
import com.cyrarel.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Owns the light list, the finger and button state, the pause state and the score counters, all
 * shared between update and paint on the same object.
 */
public class GameScreen extends Screen {
    /**
     * Only Running and Paused change behaviour in update and paint; any other state makes update
     * skip all touch handling.
     */
    enum GameState {
        Running,
        Paused,
        DialegOpcions
    }
    public AlertDialog.Builder optionDlg;          //Dialeg amb opcions de configuracio sobre les llums
    public boolean dialegOpcions;
    public ScreenHelper screenHelper;
    public boolean firstBack;
    public boolean casEspecial, sol;
    private float factorDpi, suma;
    public boolean primerAnunci;
    public boolean adWasClosed;
    private VisualizerView visualizer;
    Random rn = new Random();
    private Chartboost cb;
    /**
     * Last known finger positions; -10 on both axes means that finger is up, which keeps the ±7 px
     * release test from matching a real touch.
     */
    public int recordaPosicioDit1X,recordaPosicioDit1Y;
    public int recordaPosicioDit2X,recordaPosicioDit2Y;
    public boolean gravetatInversa, dit1IsDown, dit2IsDown;     //canviem direccio gravetat
    public boolean primerBack;  //si es la primera vegada que es prem back

    /**
     * Switched to Paused by pause() or the first back press, and back to Running by a tap in
     * updatePaused or by resume().
     */
    GameState state = GameState.Running;
    private int height;
    private int width;
    byte[] ffs;
    Paint paint, paintPausa, paintContador;
    private int dpi;
    private MainMenuScreen mainMenuScreen;
    private int nouWidthBotoOpcions;
    public int numeroLlums;
    private static List<Llum> llums, llumsTotals;       //todas las luces que tenemos
    private boolean visualizerCrash;
    public int contadorLocal, contadorVisitant;







    /**
     * Reads screen size, dpi and the interstitial object from the ScreenHelper singleton before
     * comensarJoc, because button sizes and light physics are derived from them.
     */
    public GameScreen(Game game, MainMenuScreen mainMenuScreen) {
        super(game);
        this.firstBack = true;
        casEspecial = false;
        primerAnunci = false;
        adWasClosed = false;
        this.screenHelper = ScreenHelper.getInstance();
        this.cb = screenHelper.getInterstitial();
        this.visualizerCrash = false;

        this.height = screenHelper.getHeight();
        this.width = screenHelper.getWidth();

        this.dpi = screenHelper.getDpi();
        this.mainMenuScreen = mainMenuScreen;

        // Scales a 43.33 dp square to pixels on a 160 dpi baseline, e.g. dpi 480 gives
        // round(129.99) = 130 px; the same width is the hit box for the options button.
        nouWidthBotoOpcions = (int) Math.round(43.33 * this.dpi / 160.0);
        Assets.botoOpcions.resize(nouWidthBotoOpcions, nouWidthBotoOpcions);
        comensarJoc();
    }


    /**
     * Builds all 500 lights once and exposes only the first getNumeroLlums() of them, so later
     * option changes re-slice the list instead of creating lights; getNumeroLlums() must be
     * between 0 and 500 or subList throws.
     */
    public void comensarJoc() {
        Assets.sol.resize((int) (66.66 * (this.dpi / 160.0)), (int) (66.66 * (this.dpi / 160.0)));
        Assets.botoGravetat.resize((int) (this.height/10.0), (int) (this.height/10.0));
        Assets.botoGravetatInversa.resize((int) (this.height/10.0), (int) (this.height/10.0));
        Assets.solIcono.resize((int) (this.height/10.0), (int) (this.height/10.0));
        llums = new ArrayList<Llum>();
        llumsTotals = new ArrayList<Llum>();

        gravetatInversa = false; sol = false;
        int numeroTotalLlums = 500;
        this.numeroLlums = this.screenHelper.getNumeroLlums();
        float velocitatAleatoriaX, velocitatAleatoriaY;
        // Base radius and spread in pixels, e.g. dpi 480 gives 4 * 2.4 = 9.6, rounded to 10, so
        // radii fall in [10, 19]; below dpi 25 the spread rounds to 0 and nextInt(0) throws.
        int pixelsRadi = (int) Math.round(4 * (this.dpi/200.0));
        int pixelsVariance  = (int) Math.round(4 * (this.dpi/200.0)) ;
        this.primerBack = true; dit1IsDown = false; dit2IsDown = false;

        paint = new Paint();
        paintPausa = new Paint();
        paintPausa.setTextSize((int)(33.33 * this.dpi / 160.0));
        paintPausa.setTextAlign(Paint.Align.CENTER);
        paintPausa.setAntiAlias(true);
        paintPausa.setColor(Color.WHITE);

        paintContador = new Paint();
        paintContador.setTextSize((int)(this.dpi * 20/160.0));
        paintContador.setTextAlign(Paint.Align.LEFT);
        paintContador.setAntiAlias(true);
        paintContador.setColor(Color.WHITE);

        contadorLocal = 0;
        contadorVisitant = 0;

        Random rn = new Random();
        // Reference density is 480, e.g. dpi 320 gives 0.667; setVisualizer uses this to scale the
        // music-driven radius growth.
        factorDpi = this.dpi/480.0f;
        // segons el dpi canviem les masses, el factor que frena i la potencia
        float divisor;
        float potenciaDpi;
        float factorDeAlentimentDpi;
        // Picks one of four physics tiers by dpi, e.g. dpi 300 falls in the second tier, so each
        // light's finger and planet masses are divided by 3 and it gets potenciaDpi 0.15 and
        // factorDeAlentimentDpi -0.3.
        if (this.dpi<250){
            divisor = 4.5f;
            potenciaDpi = 0.2f;
            factorDeAlentimentDpi = -0.6f;
        }else if (this.dpi<325){
            divisor = 3.0f;
            potenciaDpi = 0.15f;
            factorDeAlentimentDpi = -0.3f;
        }else if (this.dpi<400){
            divisor = 2.0f;
            potenciaDpi = 0.1f;
            factorDeAlentimentDpi = 0.05f;
        }else{
            divisor = 1.0f;
            potenciaDpi = 0.0f;
            factorDeAlentimentDpi = 0.0f;
        }

        //Llums que es mouen
        for (int i=0; i<numeroTotalLlums; i++) {
            // Each component is uniform in [-1, 1) before being normalised below.
            velocitatAleatoriaX = (rn.nextFloat()*2) - 1;
            velocitatAleatoriaY = (rn.nextFloat()*2) - 1;

            float modul = (float) Math.sqrt(Math.pow(velocitatAleatoriaX,2.) + Math.pow(velocitatAleatoriaY,2.));

            // Dividing by modul turns the random vector into a unit direction, then a random
            // factor gives a speed in [0, 20) in any direction.
            velocitatAleatoriaX = velocitatAleatoriaX/modul * rn.nextFloat() * 20;
            velocitatAleatoriaY  = velocitatAleatoriaY/modul * rn.nextFloat() * 20;
            llumsTotals.add(new Llum());
            // Every light starts at the screen centre and spreads out only through its random
            // velocity.
            llumsTotals.get(i).posicioX = this.width/2;
            llumsTotals.get(i).posicioY = this.height/2;
            llumsTotals.get(i).velocitatX = velocitatAleatoriaX;
            llumsTotals.get(i).velocitatY = velocitatAleatoriaY;
            llumsTotals.get(i).massaDit = llumsTotals.get(i).massaDit  / divisor;
            llumsTotals.get(i).massaPlaneta = llumsTotals.get(i).massaPlaneta  / divisor;

            llumsTotals.get(i).potenciaDpi = potenciaDpi;
            llumsTotals.get(i).factorDeAlentimentDpi = factorDeAlentimentDpi;

            // nextInt(255) yields 0..254 for each channel.
            int red = rn.nextInt(255);
            int green = rn.nextInt(255);
            int blue = rn.nextInt(255);
            int radi = rn.nextInt(pixelsVariance)+ pixelsRadi;
            llumsTotals.get(i).radi = radi;
            llumsTotals.get(i).color = Color.rgb(red, green, blue);
            // The same colour is kept in guardaColor because setVisualizer overwrites color with
            // band colours.
            llumsTotals.get(i).guardaColor = Color.rgb(red, green, blue);
        }
        // A view over llumsTotals, not a copy, so the same Llum objects are shared by both lists.
        llums = llumsTotals.subList(0, this.screenHelper.getNumeroLlums());

        //Initializing visualizer
        if (!this.screenHelper.isVisualizerCrash()) {
            visualizer = new VisualizerView();
            visualizer.link(Assets.theme);          //linkem al MediaPlayer theme
        }else {
            Log.e("Error", "Cannot initialize Visualizer!");
            this.visualizerCrash = true;
        }
    }




    /**
     * Touch events are fetched every frame even if neither branch runs, so no backlog builds up
     * while in another state.
     */
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        if(state == GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if(state == GameState.Paused)
            updatePaused(touchEvents);

    }


    /**
     * Any TOUCH_DOWN resumes; primerBack is reset so the next back press pauses again rather than
     * leaving, and adWasClosed is cleared so resume() works normally again.
     */
    private void updatePaused(List<Input.TouchEvent> touchEvents) {

        if (touchEvents.size() == 0)
            return;

        for (int i = 0; i < touchEvents.size(); i++) {
            Input.TouchEvent event = touchEvents.get(i);

            if (event.type == Input.TouchEvent.TOUCH_DOWN){
                state = GameState.Running;
                if(this.screenHelper.isVolumeOn())
                    Assets.theme.play();
                this.primerBack = true;
                this.adWasClosed = false;
            }
        }
    }

    /**
     * Order per frame: music scaling, touch handling, movement and goal checks, then option
     * changes, so lights moved this frame are drawn with settings applied by the end of this call.
     */
    private void updateRunning(List<Input.TouchEvent> touchEvents,
                               float deltaTime) {
        if ((this.screenHelper.isVisualizerByFreq() || this.screenHelper.isVisualizerByVolume()) && !this.visualizerCrash) {
            setVisualizer();
        }
        for (Input.TouchEvent event : touchEvents) {
            // First finger down: every visible light gets gravity point 1 at the touch; a third
            // simultaneous finger matches no branch and is ignored.
            if (event.type == Input.TouchEvent.TOUCH_DOWN && !dit1IsDown && !dit2IsDown){
                dit1IsDown = true;
                for (Llum llum: llums){
                    llum.gravetat1 = true;
                    llum.posicioDit1X = event.x;
                    llum.posicioDit1Y = event.y;
                }
                recordaPosicioDit1X = event.x;
                recordaPosicioDit1Y = event.y;
            } else if (event.type == Input.TouchEvent.TOUCH_DOWN && dit1IsDown && !dit2IsDown) {
                dit2IsDown = true;
                for (Llum llum: llums){
                    llum.gravetat2 = true;
                    llum.posicioDit2X = event.x;
                    llum.posicioDit2Y = event.y;
                }
                recordaPosicioDit2X = event.x;
                recordaPosicioDit2Y = event.y;
            } else if (event.type == Input.TouchEvent.TOUCH_DRAGGED){
                if (dit1IsDown && !dit2IsDown){
                    for (Llum llum: llums){
                        llum.gravetat1 = true;
                        llum.posicioDit1X = event.x;
                        llum.posicioDit1Y = event.y;
                    }
                    recordaPosicioDit1X = event.x;
                    recordaPosicioDit1Y = event.y;
                } else if (!dit1IsDown && dit2IsDown){
                    for (Llum llum: llums){
                        llum.gravetat2 = true;
                        llum.posicioDit2X = event.x;
                        llum.posicioDit2Y = event.y;
                    }
                    recordaPosicioDit2X = event.x;
                    recordaPosicioDit2Y = event.y;
                } else {
                    // E.g. finger 1 at (100,100), finger 2 at (500,500), drag at (120,90):
                    // distances are about 22 and 566, so point 1 follows the drag; a tie goes to
                    // finger 2.
                    int distanciaX1 = Math.abs(event.x - recordaPosicioDit1X);
                    int distanciaY1 = Math.abs(event.y - recordaPosicioDit1Y);
                    int distanciaX2 = Math.abs(event.x - recordaPosicioDit2X);
                    int distanciaY2 = Math.abs(event.y - recordaPosicioDit2Y);
                    float distancia1 = (float) Math.sqrt(Math.pow(distanciaX1,2.) + Math.pow(distanciaY1,2.));
                    float distancia2 = (float) Math.sqrt(Math.pow(distanciaX2,2.) + Math.pow(distanciaY2,2.));
                    if (distancia1 < distancia2){
                        for (Llum llum: llums){
                            llum.gravetat1 = true;
                            llum.posicioDit1X = event.x;
                            llum.posicioDit1Y = event.y;
                        }
                        recordaPosicioDit1X = event.x;
                        recordaPosicioDit1Y = event.y;
                    } else {
                        for (Llum llum: llums){
                            llum.gravetat2 = true;
                            llum.posicioDit2X = event.x;
                            llum.posicioDit2Y = event.y;
                        }
                        recordaPosicioDit2X = event.x;
                        recordaPosicioDit2Y = event.y;
                    }
                }
            } else if (event.type == Input.TouchEvent.TOUCH_UP) {
                //tanquem el gravetat
                if (dinsInterval(recordaPosicioDit1X-7,recordaPosicioDit1X+7,event.x) && dinsInterval(recordaPosicioDit1Y-7,recordaPosicioDit1Y+7,event.y)){
                    // Reached only when the up point is within 7 px of finger 1's last position on
                    // both axes, otherwise finger 2 is tried; an up farther than 7 px from both
                    // leaves both fingers marked down.
                    dit1IsDown = false;
                    for (Llum llum: llums){
                        llum.gravetat1 = false;
                        llum.posicioDit1X = -10;
                        llum.posicioDit1Y = -10;
                    }
                    recordaPosicioDit1X = -10;
                    recordaPosicioDit1Y = -10;
                } else if (dinsInterval(recordaPosicioDit2X-7,recordaPosicioDit2X+7,event.x) && dinsInterval(recordaPosicioDit2Y-7,recordaPosicioDit2Y+7,event.y)) {
                    dit2IsDown = false;
                    for (Llum llum: llums){
                        llum.gravetat2 = false;
                        llum.posicioDit2X = -10;
                        llum.posicioDit2Y = -10;
                    }
                    recordaPosicioDit2X = -10;
                    recordaPosicioDit2Y = -10;
                }
                //boton de canviar gravetat
                if (event.x < this.height/10.0 && event.y<this.height/10.0){
                    canviarGravetat();

                } else if (event.x < this.height/10.0 && event.y>this.height-this.height/10.0) {      //boton del sol
                    posarSol();
                } else if (event.x > this.width-nouWidthBotoOpcions && event.y < nouWidthBotoOpcions) {
                    Activity activity = (Activity)game.getContext();
                    activity.startActivity(new Intent(activity, OptionsActivity.class));
                }
            }
        }
        // Outside game mode lights only move; in game mode each moved light is also tested against
        // the two goals.
        if (!this.screenHelper.isGame()) {
            for (Llum llum : llums) {
                llum.update();
            }

        } else {
            for (Llum llum: llums){     //checkejem les llums i si surten per les porteries

                llum.update();
                // A goal needs the light inside the band height/2 ± height/20, e.g. y in [864,
                // 1056] for height 1920, and past the left or right edge; it then restarts at the
                // centre with an integer velocity in [-20, 19].
                if (dinsInterval(this.height/2-this.height/20,this.height/2+this.height/20,llum.posicioY)) {
                    if (llum.posicioX < 0) {
                        llum.posicioX = this.width / 2;
                        llum.posicioY = this.height / 2;
                        llum.velocitatX = rn.nextInt(40)-20;
                        llum.velocitatY = rn.nextInt(40)-20;
                        this.contadorLocal++;
                    } else if (llum.posicioX > this.width) {
                        llum.posicioX = this.width / 2;
                        llum.posicioY = this.height / 2;
                        llum.velocitatX = rn.nextInt(40)-20;
                        llum.velocitatY = rn.nextInt(40)-20;
                        this.contadorVisitant++;
                    }
                }
            }

        }


        boolean canviPantalla;
        // Runs once per options change because the flag is cleared at the end; the new light count
        // is applied first so the loop below configures the lights that will be shown.
        if (this.screenHelper.hasOptionsChanged()){      //cambio en las oppciones de configuracion
            this.llums = llumsTotals.subList(0, this.screenHelper.getNumeroLlums());
            // Starts from the first light's current limit, which is kept when no branch below
            // matches, e.g. a limit size still selected but already applied; needs at least one
            // visible light or get(0) throws.
            float radiLimit = llums.get(0).radiLimit;
            canviPantalla = false;

            if (this.screenHelper.isSmallerLimits() && this.screenHelper.isPrimerCopLimit() && !this.screenHelper.isGame()){
                // Small circle: width/2 - width/10, e.g. 1080 wide gives 540 - 108 = 432 px.
                // isPrimerCopLimit makes the recentring happen once each time a limit is picked.
                radiLimit = this.width/2 - this.width/10;   //cercle petit
                canviPantalla = true;
                this.screenHelper.setPrimerCopLimit(false);
            }else if (this.screenHelper.isLargerLimits() && this.screenHelper.isPrimerCopLimit() && !this.screenHelper.isGame()){
                // Large circle uses the full width as radius, e.g. 1080 px.
                radiLimit = this.width;     //cercle gran
                canviPantalla = true;
                this.screenHelper.setPrimerCopLimit(false);
            } else if (!this.screenHelper.isSmallerLimits() && !this.screenHelper.isLargerLimits() && !this.screenHelper.isGame()){     //si no n'hi ha que seleccionar doncs ens quedem amb el default (cercle massim)
                // Half the screen diagonal, e.g. 1080x1920 gives sqrt(540² + 960²) ≈ 1101.4,
                // truncated to 1101, a circle enclosing the whole screen.
                radiLimit = (int) Math.sqrt(Math.pow(this.screenHelper.getHeight()/2,2.) + Math.pow(this.screenHelper.getWidth()/2,2.));
                canviPantalla = false;
            } else if (this.screenHelper.isGame()) {
                radiLimit = (int) Math.sqrt(Math.pow(this.screenHelper.getHeight()/2,2.) + Math.pow(this.screenHelper.getWidth()/2,2.));       //cercle gran
                canviPantalla = false;
            }

            // Scores survive option changes only while game mode stays on.
            if (!this.screenHelper.isGame()){
                this.contadorLocal = 0;
                this.contadorVisitant = 0;
            }

            // Only the visible lights are updated; hidden ones receive these settings when a later
            // change includes them in the list.
            for (int i=0;i<this.llums.size();i++){

                this.llums.get(i).factorDeAlentiment = this.screenHelper.getFactorDeAlentiment();
                this.llums.get(i).potencia = this.screenHelper.getPotencia();
                this.llums.get(i).radiLimit = radiLimit;
                if (canviPantalla){
                    this.llums.get(i).posicioX = this.width/2;
                    this.llums.get(i).posicioY = this.height/2;
                }
            }
            this.screenHelper.setOptionsChanged(false);
        }
    }




    /**
     * Paused frames draw the frozen lights under a grey veil; running frames draw background,
     * buttons, game field, sun, lights, then goals and scores on top.
     */
    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();


        if(state == GameState.Paused)
            drawPausedUI();
        else {
            // In epilepsy mode the background gets a new random colour every frame.
            if (!this.screenHelper.isEpilepsiaMode())
                g.drawRect(0, 0, this.width, this.height, Color.BLACK);
            else
                g.drawRect(0, 0, this.width, this.height, Color.rgb(rn.nextInt(255), rn.nextInt(255), rn.nextInt(255)));

            g.drawImage(Assets.botoOpcions, this.width-nouWidthBotoOpcions, 0);

            // The gravity button image is chosen by gravetatInversa, so it swaps each time
            // canviarGravetat toggles the mode.
            if (gravetatInversa)
                g.drawImage(Assets.botoGravetat, 0, 0);
            else
                g.drawImage(Assets.botoGravetatInversa, 0, 0);

            if (this.screenHelper.isGame()){
                // Game field: a centre line height/40 wide, and a ring made by a white circle
                // covered by a black one height/40 smaller, plus a centre dot.
                g.drawRect(this.width/2-this.height/80,0,this.height/40,this.height,Color.WHITE);
                g.drawCircle(this.width/2,this.height/2,this.height/4+this.height/40,Color.WHITE);
                g.drawCircle(this.width/2,this.height/2,this.height/4,Color.BLACK);
                g.drawCircle(this.width/2,this.height/2,this.height/40,Color.WHITE);
            }
            //opcion del sol
            g.drawImage(Assets.solIcono, 0, (int) (this.height-this.height/10.0));
            if (sol){
                if (this.screenHelper.isVisualizerByFreq() || this.screenHelper.isVisualizerByVolume()){
                    paint.setColor(Color.YELLOW);
                    // With music on, the sun is a yellow circle sized by the last summed dB value,
                    // e.g. suma 1200 gives 50 + 100 = 150 px.
                    g.drawCircle(this.width/2, this.height/2, (int) (50 + 50 * suma / 600.0), paint);
                } else {
                    // The sun image is 66.66 dp wide, so offsetting by half that centres it on the
                    // screen.
                    g.drawImage(Assets.sol, this.width / 2 - (int) (33.33 * (this.dpi / 160.0)), this.height / 2 - (int) (33.33 * (this.dpi / 160.0)));
                }
            }
            for (Llum llum: llums) {
                // The style checks run in order and each later match overwrites the colour, so
                // Glow wins over black-and-white, which wins over epilepsy and game white.
                if (this.screenHelper.isEpilepsiaMode() || this.screenHelper.isBndW() || this.screenHelper.isGlow() || this.screenHelper.isGame()) {
                    if (this.screenHelper.isGame()) {
                        paint.setColor(Color.WHITE);
                    }
                    if (this.screenHelper.isEpilepsiaMode()) {
                        paint.setColor(Color.rgb(rn.nextInt(255), rn.nextInt(255), rn.nextInt(255)));
                    }
                    if (this.screenHelper.isBndW()) {
                        paint.setColor(Color.WHITE);
                    }
                    if (this.screenHelper.isGlow()) {
                        // Glow walks one random channel by 10 per frame and reverses at the ends,
                        // e.g. red 250 going up becomes 260, is clamped to 255 and then starts
                        // going down; rR, rG and rB hold each channel's direction.
                        int moneda = rn.nextInt(3);
                        //0--> red, 1--> green, 2--> blue
                        if (moneda == 0) {
                            if (llum.rR) {
                                llum.red -= 10;
                                if (llum.red < 0) {
                                    llum.red = 0;
                                    llum.rR = false;
                                }
                            } else {
                                llum.red += 10;
                                if (llum.red > 255) {
                                    llum.red = 255;
                                    llum.rR = true;
                                }
                            }
                        } else if (moneda == 1) {
                            if (llum.rG) {
                                llum.green -= 10;
                                if (llum.green < 0) {
                                    llum.green = 0;
                                    llum.rG = false;
                                }
                            } else {
                                llum.green += 10;
                                if (llum.green > 255) {
                                    llum.green = 255;
                                    llum.rG = true;
                                }
                            }
                        } else {
                            if (llum.rB) {
                                llum.blue -= 10;
                                if (llum.blue < 0) {
                                    llum.blue = 0;
                                    llum.rB = false;
                                }
                            } else {
                                llum.blue += 10;
                                if (llum.blue > 255) {
                                    llum.blue = 255;
                                    llum.rB = true;
                                }
                            }
                        }
                        paint.setColor(Color.rgb(llum.red, llum.green, llum.blue));
                    }

                } else
                    paint.setColor(llum.color);
                // factorMusica from setVisualizer enlarges each light only while a music mode is
                // on.
                if (this.screenHelper.isVisualizerByFreq() || this.screenHelper.isVisualizerByVolume())
                    g.drawCircle(llum.posicioX, llum.posicioY, llum.radi + llum.factorMusica, paint);
                else
                    g.drawCircle(llum.posicioX, llum.posicioY, llum.radi, paint);
            }



            // The goal posts sit at height/2 ± height/20, marking the same band that updateRunning
            // tests for goals.
            if (this.screenHelper.isGame()){
                //rectangles Visitant
                g.drawRect(0, this.height/2-this.height/20, this.height/10, this.height/40, Color.WHITE);
                g.drawRect(0, this.height/2+this.height/20, this.height/10, this.height/40, Color.WHITE);

                //rectangles Local
                g.drawRect(this.width-this.height/10, this.height/2-this.height/20, this.height/10, this.height/40, Color.WHITE);
                g.drawRect(this.width-this.height/10, this.height/2+this.height/20, this.height/10, this.height/40, Color.WHITE);

                //contadores
                g.drawString(String.valueOf(this.contadorVisitant), (this.width/2) - (this.width/10), this.height/20, paintContador);
                g.drawString(String.valueOf(this.contadorLocal), (this.width/2) + (this.width/20), this.height/20, paintContador);
            }
        }
    }

    /**
     * Ignores the colour modes and always draws the light's stored colour with its music growth,
     * as left by the last running frame.
     */
    private void drawPausedUI() {
        Graphics g = game.getGraphics();

        g.drawRect(0, 0, this.width, this.height, Color.BLACK);

        for (Llum llum: llums) {
            paint.setColor(llum.color);
            g.drawCircle(llum.posicioX, llum.posicioY, llum.radi + llum.factorMusica, paint);
        }
        // Darken the entire screen so you can display the Paused screen.
        g.drawARGB(155, 100, 100, 100);

        g.drawString("Tap to Resume", this.width/2, this.height*2/6, paintPausa);

        g.drawString("Pres Back to Menu", this.width/2, this.height*4/6, paintPausa);
    }

    /**
     * Called only after switching to the menu screen, when this screen's objects are no longer
     * drawn.
     */
    private void nullify() {
        // Call garbage collector to clean up memory.
        System.gc();
    }

    /**
     * Music is paused only when volume is on, matching the play calls on resume.
     */
    @Override
    public void pause() {
        if (this.screenHelper.isVolumeOn())
            Assets.theme.pause();
        state = GameState.Paused;
    }

    /**
     * Skipped while adWasClosed is set, so returning from the interstitial shown on the first back
     * press keeps the pause screen up until a tap.
     */
    @Override
    public void resume() {
        if (!adWasClosed){
            if (this.screenHelper.isVolumeOn())
                Assets.theme.play();
            state = GameState.Running;
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * First press shows the interstitial, pauses and waits; second press returns to the menu,
     * showing an ad again only if the first press showed none, then restores defaults via reset so
     * the next session starts fresh.
     */
    @Override
    public void backButton() {
        if (this.primerBack){
            if (this.rn.nextFloat() < 1.0f){
                this.cb.showInterstitial();
                this.primerAnunci = true;
            } else {
                this.primerAnunci = false;
            }
            pause();
            this.primerBack = false;
            this.adWasClosed = true;
        } else {
            if (!this.primerAnunci)
                this.cb.showInterstitial();
            reset();
            game.setScreen(this.mainMenuScreen);
            nullify();
            this.primerBack = true;
            adWasClosed = false;
        }
    }

    /**
     * Keeps the screen flag and every visible light's flag in step; lights hidden by a smaller
     * count keep their old value.
     */
    public void canviarGravetat(){
        if (!gravetatInversa){
            gravetatInversa = true;
            for (Llum llum: llums) {
                llum.gravetatInversa = true;
            }
        }else{
            gravetatInversa = false;
            for (Llum llum: llums) {
                llum.gravetatInversa = false;
            }
        }
    }

    /**
     * Inclusive on both ends, e.g. dinsInterval(3, 7, 7) is true; the float overload lets light
     * coordinates be tested without casting.
     */
    public static boolean dinsInterval(int menor, int major, int numero){
        return (numero>=menor && numero<= major);
    }

    public static boolean dinsInterval(int menor, int major, float numero){
        return (numero>=menor && numero<= major);
    }

    /**
     * Turns the latest FFT bytes into per-light radius growth and colours, plus suma for the sun
     * and radiDit; must not run when visualizer is null.
     */
    public void setVisualizer() {

        byte[] model = visualizer.mFFTBytes;
        float dbValue;
        float band1 = 0.0f;
        float band2 = 0.0f;
        float band3 = 0.0f;
        float band4 = 0.0f;
        float band5 = 0.0f;
        float band6 = 0.0f;
        float band7 = 0.0f;
        float band8 = 0.0f;
        float band9 = 0.0f;
        float band10 = 0.0f;
        float band11 = 0.0f;
        float band12 = 0.0f;
        this.suma = 0.0f;
        int i;

        // Reads one real and imaginary byte pair every 16 bytes, e.g. 1024 bytes give 64 samples,
        // of which 0–43 fill bands 1–11 four at a time and the rest fall into band 12.
        for (i = 0; i < model.length/16; i++) {

            byte rfk = model[16 * i];
            byte ifk = model[16 * i + 1];

            // E.g. real 3 and imaginary 4 give 25, so 10·log10(25) ≈ 13.98 dB; zero is mapped to 0
            // dB because log10(0) is negative infinity.
            float magnitude = rfk * rfk + ifk * ifk;
            if( magnitude != 0 ){
                dbValue = (float) (10*Math.log10(magnitude));
            }else{
                dbValue = 0f;
            }
            if (this.screenHelper.isVisualizerByFreq()) {
                if (i < 4) {

                    band1 = band1 + dbValue;

                } else if (i < 8) {

                    band2 = band2 + dbValue;

                } else if (i < 12) {

                    band3 = band3 + dbValue;

                } else if (i < 16) {

                    band4 = band4 + dbValue;

                } else if (i < 20) {

                    band5 = band5 + dbValue;

                } else if (i < 24) {

                    band6 = band6 + dbValue;

                } else if (i < 28) {

                    band7 = band7 + dbValue;

                } else if (i < 32) {

                    band8 = band8 + dbValue;

                } else if (i < 36) {

                    band9 = band9 + dbValue;

                } else if (i < 40) {

                    band10 = band10 + dbValue;

                } else if (i < 44) {

                    band11 = band11 + dbValue;

                } else {

                    band12 = band12 + dbValue;

                }
            }

            suma = suma + dbValue;
        }
        // Frequency mode splits the visible lights into twelve index groups of about one twelfth
        // each, e.g. with 200 lights indices 0–16 take band 1, and scales each band by factorDpi
        // over 3.5, 3 or 2.
        if (this.screenHelper.isVisualizerByFreq()) {
            for (i = 0; i < llums.size(); i++) {

                if (i < llums.size() * 0.083) {
                    llums.get(i).factorMusica = (int) (factorDpi * band1 / 3.5);
                    llums.get(i).color = Color.BLUE;
                } else if (i < llums.size() * 0.166) {
                    llums.get(i).factorMusica = (int) (factorDpi * band2 / 3.0);
                    llums.get(i).color = Color.CYAN;
                } else if (i < llums.size() * 0.25) {
                    llums.get(i).factorMusica = (int) (factorDpi * band3 / 3.0);
                    llums.get(i).color = Color.rgb(0,130,130);
                } else if (i < llums.size() * 0.333) {
                    llums.get(i).factorMusica = (int) (factorDpi * band4 / 3.0);
                    llums.get(i).color = Color.GREEN;
                } else if (i < llums.size() * 0.416) {
                    llums.get(i).factorMusica = (int) (factorDpi * band5 / 3.0);
                    llums.get(i).color = Color.GREEN;
                } else if (i < llums.size() * 0.5) {
                    llums.get(i).factorMusica = (int) (factorDpi * band6 / 3.0);
                    llums.get(i).color = Color.RED;
                } else if (i < llums.size() * 0.583) {
                    llums.get(i).factorMusica = (int) (factorDpi * band7 / 3.0);
                    llums.get(i).color = Color.MAGENTA;
                } else if (i < llums.size() * 0.666) {
                    llums.get(i).factorMusica = (int) (factorDpi * band8 / 3.0);
                    llums.get(i).color = Color.WHITE;
                } else if (i < llums.size() * 0.75) {
                    llums.get(i).factorMusica = (int) (factorDpi * band9 / 2.0);
                    llums.get(i).color = Color.WHITE;
                } else if (i < llums.size() * 0.833) {
                    llums.get(i).factorMusica = (int) (factorDpi * band10 / 2.0);
                    llums.get(i).color = Color.WHITE;
                } else if (i < llums.size() * 0.916) {
                    llums.get(i).factorMusica = (int) (factorDpi * band11 / 2f);
                    llums.get(i).color = Color.DKGRAY;
                } else {
                    llums.get(i).factorMusica = (int) (factorDpi * band12 / 2f);
                    llums.get(i).color = Color.DKGRAY;
                }
                // Each light's radiDit tracks total loudness, e.g. suma 600 gives 100.
                llums.get(i).radiDit = (int) (50 + 50 * suma / 600.0);
            }
        } else {
            // Volume mode gives every light the same growth from the total, e.g. suma 600 with
            // factorDpi 1 gives 30, and only colours differ across three thirds.
            for (i = 0; i < llums.size(); i++) {
                if (i < llums.size() * 0.33) {
                    llums.get(i).factorMusica = (int) (30 * suma * factorDpi / 600.0);
                    llums.get(i).color = Color.GREEN;
                } else if (i < llums.size() * 0.66) {
                    llums.get(i).factorMusica = (int) (30 * suma * factorDpi / 600.0);
                    llums.get(i).color = Color.BLUE;
                } else {
                    llums.get(i).factorMusica = (int) (30 * suma * factorDpi / 600.0);
                    llums.get(i).color = Color.RED;
                }

                llums.get(i).radiDit = (int) (50 + 50 * suma / 600.0);
            }
        }
    }

    /**
     * Restores option defaults in ScreenHelper and shows 200 lights; the sun and gravity direction
     * flags are left as they are.
     */
    public void reset() {
        this.screenHelper.setNumeroLlums(200);
        llums = llumsTotals.subList(0, this.screenHelper.getNumeroLlums());
        this.screenHelper.setFactorDeAlentiment(0.7f);
        this.screenHelper.setPotencia(1.0f);
        this.screenHelper.setEpilepsiaMode(false);
        this.screenHelper.setBndW(false);
        this.screenHelper.setGlow(false);
        this.screenHelper.setVisualizerByVolume(false);
        this.screenHelper.setVisualizerByFreq(false);
        this.screenHelper.setGame(false);
        this.screenHelper.setSmallerLimits(false);
        this.screenHelper.setLargerLimits(false);
    }

    /**
     * Toggles the sun on the screen and on each visible light together, so paint and the light
     * physics agree.
     */
    public void posarSol() {
        if (!sol){
            sol = true;
            for (Llum llum: llums) {
                llum.sol = true;
            }
        }else{
            sol = false;
            for (Llum llum: llums) {
                llum.sol = false;
            }
        }
    }



}
