/*
 * An abstract libGDX Screen that builds the camera, viewport, stage and input chain, and picks a
 * pixel scale from the screen size. It also runs the per-frame loop. Each frame ticks the game
 * context, clears the screen and draws it through Graphics and the overlay, and then disposes
 * queued textures. It also releases idle image textures, adjusts the network suppress level from
 * the frame rate, and sleeps so frames take about 30 ms. pause and resume pass the change on to
 * the audio hub and to overlays. The static queues are shared by all instances and are drained
 * only inside renderFrame.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Vector;

public abstract class TextureRegistry implements Screen {
    /**
     * The number of frames counted in the current window of about 5 seconds.
     */
    public static int frameCount;
    /**
     * The start time of the current frame-count window, in milliseconds.
     */
    public static long lastFpsTime;
    /**
     * Textures queued here are disposed at the end of the next renderFrame call, front first.
     */
    public static Vector texturesToDispose = new Vector();
    /**
     * Holds PixmapImage entries. Their textures are released once they have been idle too long.
     */
    public static Vector pendingDisposals = new Vector();
    /**
     * Setting this makes the next renderFrame call gameRenderer.reload once and clear the flag.
     */
    public static boolean needsReload = false;
    public int screenHeight;
    public Stage stage;
    public InputMultiplexer inputMultiplexer;
    public int screenWidth;
    public OrthographicCamera camera;
    public Graphics gameRenderer;
    public Viewport viewport;
    /**
     * Set by pause on mobile platforms only, and cleared by resume.
     */
    public boolean paused = false;

    /**
     * The input processor is cleared only while it is still this screen's multiplexer, so a
     * processor set by another screen stays in place.
     */
    @Override
    public void dispose(){
        AudioHub hub = AudioHub.getInstance();
        hub.stopAll();
        hub.release();
        if(Gdx.input.getInputProcessor() == this.inputMultiplexer){
            Gdx.input.setInputProcessor(null);
        }
        if(this.stage != null){
            this.stage.dispose();
        }
        if(this.gameRenderer != null){
            if(this.gameRenderer.shapeRenderer != null){
                this.gameRenderer.shapeRenderer.dispose();
            }
            if(this.gameRenderer.batch != null){
                this.gameRenderer.getBatch().dispose();
            }
        }
    }

    /**
     * With draw false the frame still ticks the game, drains the texture queues, updates the
     * suppress level and sleeps. It only skips the GL work.
     */
    public final void renderFrame(boolean draw){
        long frameStart = System.currentTimeMillis();
        try{
            if(needsReload){
                needsReload = false;
                this.gameRenderer.reload();
            }
            // screenWidthMode is incremented once per frame.
            GameDataManager.getInstance().screenWidthMode = GameDataManager.getInstance().screenWidthMode + 1;
            GameDataManager.getInstance().overlay.dirty = false;
            this.camera.update();
            // Exceptions from tick are swallowed, so a failing game context does not stop drawing.
            try{
                if(GameDataManager.getInstance().gameContext != null){
                    GameDataManager.getInstance().gameContext.tick();
                }
            } catch(Exception e){
            }
            if(draw){
                // While the renderer is suspended the screen is only cleared, and nothing is
                // drawn.
                if(this.gameRenderer.isSuspended()){
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                } else{
                    final int clearR = 0;
                    final int clearG = 0;
                    final int clearB = 0;
                    final float clearA = 1;
                    Gdx.gl.glClearColor(clearR, clearG, clearB, clearA);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                    Gdx.gl20.glLineWidth(GameDataManager.getInstance().scaleFactor);
                    final Graphics renderer = this.gameRenderer;
                    try{
                        renderer.getBatch().setProjectionMatrix(renderer.viewCamera.camera.combined);
                        renderer.shapeRenderer.setProjectionMatrix(renderer.viewCamera.camera.combined);
                    } catch(Exception e){
                    }
                    final Graphics renderer2 = this.gameRenderer;
                    try{
                        // When Settings byte 18 is above 1, the batch is only created if missing
                        // and is not begun. Otherwise the batch and a line ShapeRenderer are
                        // begun. The closing block tests the same condition, so begin and end stay
                        // paired.
                        if(Settings.getInstance().getByte(18) > 1){
                            if(renderer2.batch == null){
                                renderer2.initRenderer();
                            }
                        } else{
                            renderer2.getBatch().begin();
                            renderer2.getBatch().enableBlending();
                            renderer2.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                        }
                    } catch(Exception e){
                    }
                    this.gameRenderer.prepareFrame();
                    this.gameRenderer.setViewport(0, 0, GameDataManager.getInstance().viewWidth, GameDataManager.getInstance().viewHeight);
                    final Graphics renderer3 = this.gameRenderer;
                    try{
                        if(GameDataManager.getInstance().gameContext != null){
                            GameDataManager.getInstance().gameContext.render(renderer3);
                        }
                    } catch(Exception e){
                    }
                    GameDataManager.getInstance().overlay.draw(this.gameRenderer);
                    final Graphics renderer4 = this.gameRenderer;
                    try{
                        if(Settings.getInstance().getByte(18) > 1){
                            if(renderer4.batch == null){
                                renderer4.initRenderer();
                            }
                        } else{
                            // After the batch and shapes end, the batch is flushed and the
                            // scissors are popped, but only when the renderer is not clipped.
                            renderer4.drawing = false;
                            renderer4.getBatch().end();
                            renderer4.shapeRenderer.end();
                            if(!renderer4.isClipped()){
                                renderer4.getBatch().flush();
                                ScissorStack.popScissors();
                            }
                        }
                    } catch(Exception ex){
                    }
                }
            }
            // Each removal takes the head of the queue. A texture that fails to dispose is still
            // removed, so the loop always ends.
            while(texturesToDispose.size() > 0){
                try{
                    ((Texture) texturesToDispose.remove(0)).dispose();
                } catch(Exception ex){
                }
            }
            // Release image textures that have not been used for 10 seconds
            for(int i4 = pendingDisposals.size() - 1; i4 >= 0; i4--){
                try{
                    final PixmapImage image = (PixmapImage) pendingDisposals.get(i4);
                    // For example, with frameStart 50000 and lastUsedTime 39000 the gap is 11000,
                    // which is more than 10000, so the image is released.
                    if(frameStart - image.lastUsedTime > 10000L){
                        // The index runs backwards, so removing the current entry leaves the
                        // indices still to visit unchanged.
                        pendingDisposals.remove(image);
                        if(image.pixmap != null){
                            try{
                                image.texture.dispose();
                            } catch(Exception exX){
                            }
                            image.texture = null;
                        }
                    }
                } catch(Exception exx){
                }
            }
        } catch(Exception ex){
        }
        // suppressLevel decays by one each frame.
        if(NetworkSession.suppressLevel > 0) NetworkSession.suppressLevel--;
        ++frameCount;
        long frameEnd = System.currentTimeMillis();
        if(frameEnd - lastFpsTime > 5000){
            // More than 200 frames in a window adds the excess. For example, 260 frames in 5 s
            // raises suppressLevel by 60.
            if(frameCount > 200) NetworkSession.suppressLevel = NetworkSession.suppressLevel + frameCount - 200;
            lastFpsTime = frameEnd;
            frameCount = 0;
        }
        // Sleep for the rest of a 30 ms frame, at least 1 ms
        final long elapsed = frameEnd - frameStart;
        // Elapsed time runs from frameStart to frameEnd. For example, 12 ms of work sleeps 18 ms,
        // and 45 ms of work sleeps 1 ms.
        long sleepMs = 30 - (int) elapsed;
        if(sleepMs < 1){
            sleepMs = 1;
        }
        try{
            Thread.sleep(sleepMs);
        } catch(InterruptedException ex2){
        }
    }

    /**
     * Audio is paused and overlays are told newest first. Desktop stops there without setting
     * paused, and iOS sets paused but starts no worker. Other platforms also start a PollingWorker
     * thread.
     */
    @Override
    public void pause(){
        AudioHub hub = AudioHub.getInstance();
        hub.paused = true;
        hub.pauseAll();
        if(GameSession.getInstance().overlays.size() > 0){
            for(int j = GameSession.getInstance().overlays.size() - 1; j >= 0; --j){
                ((Overlay) GameSession.getInstance().overlays.get(j)).onPause();
            }
        }
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) return;
        this.paused = true;
        if(Gdx.app.getType() == Application.ApplicationType.iOS) return;
        new Thread(new PollingWorker(this)).start();
    }

    /**
     * Sound restarts only when Settings flag 1 is set. Overlays are resumed newest first, and
     * exceptions are swallowed.
     */
    @Override
    public void resume(){
        this.paused = false;
        AudioHub hub = AudioHub.getInstance();
        hub.paused = false;
        hub.suspended = false;
        try{
            if(Settings.getInstance().getFlag(1)){
                hub.resumeAll();
            }
            if(GameSession.getInstance().overlays.size() > 0){
                for(int i2 = GameSession.getInstance().overlays.size() - 1; i2 >= 0; --i2){
                    ((Overlay) GameSession.getInstance().overlays.get(i2)).onResume();
                }
            }
        } catch(Exception e){
        }
    }

    /**
     * initStage failures are swallowed, so fields such as stage or camera may stay null.
     */
    public TextureRegistry(){
        try{
            this.initStage();
        } catch(Exception ex){
        }
    }

    public void initStage(){
        try{
            this.screenWidth = Gdx.graphics.getWidth();
            this.screenHeight = Gdx.graphics.getHeight();
            // A new Vector2 has x equal to 0, so the width stays the full screen width and the
            // input offset is 0.
            final int insetX = (int) new Vector2().x;
            this.screenWidth -= insetX * 2;
            this.camera = new OrthographicCamera(this.screenWidth, this.screenHeight);
            // With y-down set to true the origin is the top-left corner.
            this.camera.setToOrtho(true, this.screenWidth, this.screenHeight);
            this.gameRenderer = new Graphics(this);
            // This must run before the viewport is built, because the viewport size reads
            // scaleFactor and baseScale.
            this.updateScale();
            try{
                Graphics.setupGl();
            } catch(Exception ex){
            }
            if(Gdx.app.getType() == Application.ApplicationType.iOS){
                this.viewport = new FixedXViewport(Scaling.fill, this.screenWidth * GameDataManager.getInstance().scaleFactor / GameDataManager.getInstance().baseScale, this.screenHeight * GameDataManager.getInstance().scaleFactor / GameDataManager.getInstance().baseScale, this.camera);
            } else{
                // On other platforms the remainder is also subtracted. For example, a width of
                // 1000 with scaleFactor 2 and baseScale 3 gives 1000*2/3 = 666, minus 1000%3 = 1,
                // which is 665.
                this.viewport = new FixedXViewport(Scaling.fill, this.screenWidth * GameDataManager.getInstance().scaleFactor / GameDataManager.getInstance().baseScale - this.screenWidth % GameDataManager.getInstance().baseScale, this.screenHeight * GameDataManager.getInstance().scaleFactor / GameDataManager.getInstance().baseScale - this.screenHeight % GameDataManager.getInstance().baseScale, this.camera);
            }
            ((FixedXViewport) this.viewport).fixedX = insetX;
            this.stage = new Stage(this.viewport, this.gameRenderer.getBatch());
            (this.inputMultiplexer = new InputMultiplexer()).addProcessor(new InputHandler(this, -insetX, 0));
            this.inputMultiplexer.addProcessor(this.stage);
            Gdx.input.setInputProcessor(this.inputMultiplexer);
            Gdx.input.setCatchBackKey(true);
            Gdx.input.setCatchMenuKey(true);
        } catch(Exception ex){
        }
    }


    /**
     * When the scales are equal, scaleFactor has the same value as baseScale, so the result is
     * screenWidth / baseScale either way. For example, 1280 with baseScale 4 gives 320.
     */
    public int getScaledWidth(){
        if(GameDataManager.getInstance().scaleFactor != GameDataManager.getInstance().baseScale){
            return this.screenWidth / GameDataManager.getInstance().baseScale;
        }
        return this.screenWidth / GameDataManager.getInstance().scaleFactor;
    }

    public int getScaledHeight(){
        if(GameDataManager.getInstance().scaleFactor != GameDataManager.getInstance().baseScale){
            return this.screenHeight / GameDataManager.getInstance().baseScale;
        }
        return this.screenHeight / GameDataManager.getInstance().scaleFactor;
    }

    @Override
    public void hide(){

    }

    /**
     * On mobile, the tier needs both dimensions to meet each threshold. For example, 1280x800
     * fails the 1280x960 tier but passes 960x720, which gives 3. Low detail lowers the tier by
     * one. baseScale keeps the tier, and scaleFactor is then reduced by Settings byte 2 and capped
     * at 4. For example, 1920x1200 gives 5, which becomes 3 when byte 2 is 0 and is otherwise
     * capped to 4.
     */
    public void updateScale(){
        if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS){
            if(this.screenWidth >= 2560 && this.screenHeight >= 1440){
                GameDataManager.getInstance().scaleFactor = 6;
            } else if(this.screenWidth >= 1920 && this.screenHeight >= 1200){
                GameDataManager.getInstance().scaleFactor = 5;
            } else if(this.screenWidth >= 1280 && this.screenHeight >= 960){
                GameDataManager.getInstance().scaleFactor = 4;
            } else if(this.screenWidth >= 960 && this.screenHeight >= 720){
                GameDataManager.getInstance().scaleFactor = 3;
            } else if(this.screenWidth >= 640 && this.screenHeight >= 480){
                GameDataManager.getInstance().scaleFactor = 2;
            } else{
                GameDataManager.getInstance().scaleFactor = 1;
            }
        } else if(this.screenWidth >= 640 && this.screenHeight >= 480){
            GameDataManager.getInstance().scaleFactor = 2;
        } else{
            GameDataManager.getInstance().scaleFactor = 1;
        }
        if(Settings.getInstance().isLowDetail()){
            --GameDataManager.getInstance().scaleFactor;
        }
        GameDataManager.getInstance().baseScale = GameDataManager.getInstance().scaleFactor;
        if(GameDataManager.getInstance().baseScale == 3 && (Settings.getInstance().getByte(2) == 0 || Settings.getInstance().getByte(2) == 3)){
            GameDataManager.getInstance().scaleFactor = 2;
        } else if((GameDataManager.getInstance().baseScale == 4 || GameDataManager.getInstance().baseScale == 5 || GameDataManager.getInstance().baseScale == 6) && Settings.getInstance().getByte(2) == 0){
            GameDataManager.getInstance().scaleFactor = 3;
        }
        if(GameDataManager.getInstance().scaleFactor > 4){
            GameDataManager.getInstance().scaleFactor = 4;
        }
    }

    public abstract void onSizeChanged(final int p0, final int p1);

    @Override
    public void render(final float delta){
        this.renderFrame(true);
        // The delta argument is ignored. Gdx's own delta is used, capped at 1/30 s.
        this.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        this.stage.draw();
    }

    @Override
    public void resize(final int width, final int height){
        // The width and height arguments are ignored. The viewport is updated with the size stored
        // in initStage, and the camera is centred.
        this.stage.getViewport().update(this.screenWidth, this.screenHeight, true);
    }

    @Override
    public void show(){
    }

}
