package com.ralnono.lbs.map.render;

import com.ralnono.lbs.common.utils.ISUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups jPCT objects so removals from and additions to a World happen on the next addToWorld call
 * rather than at once.
 */
public class ISObject3D {

    private SimpleVector origin = new SimpleVector();
    private List<Object3D> objects = new ArrayList<Object3D>();
    /**
     * Created on the first removal; holds children waiting to be taken out of the World on the
     * next addToWorld.
     */
    private List<Object3D> removedObjects ;
    /**
     * Set by addChild and cleared by addToWorld, so the World is scanned for missing children only
     * after something was added.
     */
    private boolean dirty ;
	
    public SimpleVector getOrigin() {
        return origin ;
    }
	
    public void setOrigin(SimpleVector origin) {
        this.origin = origin ;
    }
	
    public List<Object3D> getObjects() {
        return objects ;
    }

	/**
	 * Gets the 3D Object that matches with the ID
	 * @param id ID of the 3D Object
	 * @return the 3D Object matching with the ID
	 */
	public Object3D getObject(int id) {
		Object3D obj = null ;
		
		for(int i=0 ; i<objects.size() ; i++){
			if(objects.get(i).getID()==id){
				obj = objects.get(i);
				break;
			}
		}
		
		return obj;
		
	}
    
    public void addChild(Object3D obj){
        
        if(objects!=null){
            objects.add(obj);
            dirty = true;
        }
    }

    /**
     * Use this instead of objects.remove() to eventually remove it from World at next rendering pass
     * @param id : ID of the child to remove
     */
    public void removeChild(int id){
        int i = 0 ;
        
        if(objects!=null){
        	
        	for(i=0 ; i<objects.size() ; i++){
        		
        		if(objects.get(i).getID()==id){
        			if(removedObjects==null){
        				removedObjects = new ArrayList<Object3D>() ;
        			}
        			removedObjects.add(objects.get(i));
        			objects.remove(i);
        			// Ends the loop after the first match, so only one child with this ID is
        			// removed.
        			i=objects.size();
        		}
        	}
        }        
    }
    
    /**
     * Use this instead of objects.remove() to eventually remove it from World at next rendering pass
     * @param obj : child to remove
     */
    public void removeChild(Object3D obj){
        int i = 0 ;
        
        Object3D tmp;
        
        while (i < objects.size()) {
			
        	tmp = objects.get(i);
			
			if(tmp.getID()!= obj.getID()){
				++i;
				continue;
			}
			else{
		        if(removedObjects==null){
		        	removedObjects = new ArrayList<Object3D>() ;
		        }
		        removedObjects.add(objects.get(i));
		        objects.remove(i);
		        break;
			}			
		}
   
        
    }
    
    /**
     * Pending removals are applied before additions, so a child removed and added again before
     * this call ends up in the World.
     */
    public void addToWorld(World w){
        
        if(removedObjects!=null && !removedObjects.isEmpty()){
            int i = 0 ;
            for(;i<removedObjects.size() ; i++){
                w.removeObject(removedObjects.get(i));
            }
            removedObjects.clear();
        }
        
        if(dirty){
            for(int i=0 ; i<objects.size() ; i++){
                // The isInWorld check keeps a child that is already in the World from being added
                // twice.
                if(!ISUtils.isInWorld(w, objects.get(i))){
                    w.addObject(objects.get(i));
                }
            }
            
            dirty = false ;
        }       
    }
    
    public void removeFromWorld(ISWorld w){
        
    }
}
