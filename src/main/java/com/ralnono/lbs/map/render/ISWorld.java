package com.ralnono.lbs.map.render;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.map.ISMapConstants;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.Overlay;

import java.util.concurrent.Semaphore;

/**
 * Class which handles the 3D Scene
 *
 */
public class ISWorld {
	
	/**
	 * Counts objects added through this class, starting at 1 for the background box.
	 */
	public volatile int size = 0 ;
	
	private FrameBuffer frameBuffer;
	private World world;
	private World overlayWorld;

	/**
	 * Single permit; every call that touches the worlds or the frame buffer takes it.
	 */
	private Semaphore renderLock = new Semaphore(1);

	private Light light ;
	private Light overlayLight ;

	private Camera camera;
	
	private Object3D backgroundBox;
	private RGBColor backgroundColor;

	/**
	 * Constructor
	 */
	public ISWorld(){
		world = new World();
        world.setAmbientLight(150, 150, 150);	
        
        light = new Light(world);
        light.setIntensity(250, 250, 250);
        
        /*
         * set the light position
         */
        light.setPosition(new SimpleVector(128,128,-128));
        
    	// A second world for overlays, drawn after the main world so it appears on top.
    	overlayWorld = new World();
	    overlayWorld.setAmbientLight(150, 150, 150);

		overlayLight = new Light(overlayWorld);
		overlayLight.setIntensity(250, 250, 250);

        /*
         * set the light position
         */
        overlayLight.setPosition(new SimpleVector(128,128,-128));

		camera = world.getCamera();
        
        float fov = (float)Math.toRadians(45);
        camera.setFovAngle(fov);
		        
        // The overlay world uses the main camera, so both worlds are seen from the same view.
        overlayWorld.setCameraTo(camera);
        
		backgroundBox = Primitives.getBox(ISMapConstants.JPCT_BOX_SIZE ,1);
		backgroundBox.translate(128, 128, 0);
		backgroundBox.rotateX( (float)Math.toRadians( 90 ));
		backgroundBox.rotateZ( (float)Math.toRadians( 45 ));
		backgroundBox.setAdditionalColor(RGBColor.WHITE);
		// The box shows its own color whatever the lights do.
		backgroundBox.setLighting(Object3D.LIGHTING_NO_LIGHTS);
		backgroundBox.invert();
		// build must come after all geometry changes above.
		backgroundBox.build();
		
		world.addObject(backgroundBox);
        size++;
		
	}
	
	/**
	 * Gets the camera
	 * @return the camera
	 */
	public Camera getCamera(){
		return camera;
	}
	
	/**
	 * Gets the FrameBuffer
	 * @return the FrameBuffer
	 */
	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	/**
	 * Sets the FrameBuffer
	 * @param frameBuffer frameBuffer
	 */
	public void setFrameBuffer(FrameBuffer frameBuffer) {
		// Taking the lock keeps the buffer from being swapped while draw holds it.
		renderLock.acquireUninterruptibly();
		try {
			if(this.frameBuffer!=null){
			}
			this.frameBuffer = frameBuffer;
		} finally{
			renderLock.release();
		}
	}
	
	/**
	 * Sets the light position
	 * @param lightPos light position
	 */
	public void setLightPosition(SimpleVector lightPos){
        
        /*
         * set the light position
         */
        light.setPosition(lightPos);
        
        overlayLight.setPosition(lightPos);
	}    
	
	/**
	 * Updates Texture Box
	 */
	public void updateBackgroundBox(){
		// A 1x1 texture filled with backgroundColor, so setBackgroundColor must come first for the
		// color to apply.
		Texture tex = new Texture(1,1, backgroundColor );
		
		// The same texture name is reused, so the box picks up the new color.
		if(TextureManager.getInstance().containsTexture("BACKGROUND_BOX")){
			TextureManager.getInstance().replaceTexture("BACKGROUND_BOX", tex);
		}else{
			TextureManager.getInstance().addTexture("BACKGROUND_BOX", tex);	
		}
		
		backgroundBox.setTexture("BACKGROUND_BOX");
	}
	
	/**
	 * Gets the color of the background
	 * @return the color of the background
	 */
	public RGBColor getBackgroundColor(){
		return this.backgroundColor;
	}
	
	/**
	 * Sets the color of the background
	 * @param color as an integer
	 */
	public void setBackgroundColor(int color){
		this.backgroundColor = ISUtils.getRGBColor(color);
	}
	
	/**
	 * Cleans scene
	 */
	public void clear(){
		renderLock.acquireUninterruptibly();
		try {
			// Also removes the background box, and the texture flush drops its texture, so
			// updateBackgroundBox must run again before it is shown.
			world.removeAllObjects();
			world.removeAllPolylines();
			overlayWorld.removeAllObjects();
			overlayWorld.removeAllPolylines();
			TextureManager.getInstance().flush();
		} finally{
			renderLock.release();
		}
		size = 0 ;
		
	}

	/**
	 * Adds an object to the world
	 * @param object the object to add
	 */
	public void addObject(Object3D object) {
		renderLock.acquireUninterruptibly();
		try {
			
			if(object.getTransparency()>0){
				world.addObject(object);
			}
			else{
				world.addObject(object);
			}
		} finally{
			renderLock.release();
		}
        size++;
	}

    public void removeAllObjects(){
        renderLock.acquireUninterruptibly();
        try {
            world.removeAllObjects();
            overlayWorld.removeAllObjects();
        } finally{
            renderLock.release();
        }
        size = 0 ;
    }
	
	/**
	 * Removes an object from the world
	 * @param object the object to remove
	 */
	public void removeObject(Object3D object) {
		renderLock.acquireUninterruptibly();
		try {
			
			if(object.getTransparency()>0){
				world.removeObject(object);
			}
			else{
				world.removeObject(object);
			}
		} finally{
			renderLock.release();
		}
        size--;
	}
    
	public void addPolyline(Polyline poly) {
		renderLock.acquireUninterruptibly();
		try {
			world.addPolyline(poly);
		} finally{
			renderLock.release();
		}
	}
	
	public void removePolyline(Polyline poly) {
		renderLock.acquireUninterruptibly();
		try {
			world.removePolyline(poly);
		} finally{
			renderLock.release();
		}
	}
	
	/**
	 * Creates an overlay
	 * @param upperLeftX x of the upper left corner
	 * @param upperLeftY y of the upper left corner
	 * @param lowerRightX x of the lower right corner
	 * @param lowerRightY y of the lower right corner
	 * @param imageName name of the texture
	 * @param transparency transparency of the overlay, applied when greater than 0
	 * @return the new overlay 
	 */
	public Overlay createOverlay(int upperLeftX, int upperLeftY, 
								int lowerRightX, int lowerRightY,
								String imageName, int transparency){
		
		Overlay o = null;
		
		renderLock.acquireUninterruptibly();
		try {
			
            if(transparency>0){
                o = new Overlay(overlayWorld, upperLeftX,  upperLeftY, lowerRightX, lowerRightY, imageName);
                // Transparency is applied only when it is greater than 0.
                o.setTransparency(transparency);
            }
            else{
            	o = new Overlay(overlayWorld, upperLeftX,  upperLeftY, lowerRightX, lowerRightY, imageName);
            }
		} finally{
			renderLock.release();
		}
		
		return o;
	}

	public void destroyOverlay(Overlay o){
		renderLock.acquireUninterruptibly();
		try {
			o.unlink();
			o.dispose();
		} finally{
			renderLock.release();
		}
	}

	/**
	 * Draws the scene
	 * @param drawWorlds whether the worlds are rendered, otherwise the frame buffer is only cleared
	 */
	public void draw(boolean drawWorlds) {

		// When false, only the background color is painted and the worlds are skipped.
		if(drawWorlds){
            boolean locked = false ;
            
            try{
                
                // tryAcquire keeps the render thread from blocking on the lock.
                locked = renderLock.tryAcquire();
                
                if(locked && frameBuffer!=null){
                    if(backgroundColor!=null){
                        frameBuffer.clear(backgroundColor);
                    }

                    // Both worlds are prepared before either is drawn; the overlay world is drawn
                    // last so it covers the main one.
                    world.renderScene(frameBuffer);
                    overlayWorld.renderScene(frameBuffer);
                    world.draw(frameBuffer);
                    overlayWorld.draw(frameBuffer);                    
                    frameBuffer.display();
                }

            }catch(OutOfMemoryError oom){
                ISLog.d("ISError","Error of out memory");
                ISLog.memory("ISError");
            }
            
            finally{
                // Release only a permit that was obtained; an extra release would let two threads
                // hold the lock at once.
                if(locked){
                    renderLock.release();
                }
            }
			
		}
		else{
			if(backgroundColor!=null && frameBuffer!=null){
				frameBuffer.clear(backgroundColor);
			}
		}
	}
	
	/**
	 * Finds the closest object from the camera position along the given direction, in both worlds
	 * @param direction direction from the camera position
	 * @see jPCT:calcMinDistanceAndObject3D()
	 */
	public void calcMinDistanceAndObject3D(SimpleVector direction){
		renderLock.acquireUninterruptibly();
		try {
			// The search reaches at most 10000 units from the camera.
			world.calcMinDistanceAndObject3D(camera.getPosition(), direction, 10000f);
			overlayWorld.calcMinDistanceAndObject3D(camera.getPosition(), direction, 10000f);
		}finally{
			renderLock.release();
		}
	}

}
