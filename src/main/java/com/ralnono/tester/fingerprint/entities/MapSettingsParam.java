/*
 * Bundles the per-map positioning settings that FGPconvertJNI.getFGPdB receives as an array: a map
 * id plus technique, filter, motion, noise, marker and azimuth values. Every field is set by the
 * constructor and can be read or replaced through getter/setter pairs, and toString prints all
 * thirteen fields one per line. Accessor names do not always match field names: getK,
 * getTypeFiltre, getnFiltre and getPenteFiltre read kValue, typeFilter, nFilter and penteFilter.
 */
package com.ralnono.tester.fingerprint.entities;

public class MapSettingsParam {
	private int   mapId;
	private int   posTechnique;
	private int   kValue;
	private int   typeFilter;
	/**
	 * Three fields (dynamiqueUser, vmaxUser and penteFilter) are double, and all the others are
	 * int.
	 */
	private double dynamiqueUser;
	private double vmaxUser;
	private int   sensorNoise;
	private int   nFilter;
	private double penteFilter;
	private int mapMatchingTechnique;
	private int markerSize;
	private int nbCalledBeforeFirstFix;
	private int azimuth;

	/**
	 * Arguments are stored in order with no range checks. The last parameter has the same name as
	 * its field, which is why the assignment needs this.azimuth.
	 */
	public MapSettingsParam(int aMapId, int aPosTechnique, int aK, int aTypeFilter, double 
			aDynamiqueUser, double aVmaxUser, int aSensorNoise, int aNFilter, double 
			aPenteFilter, int aMapMatchingTechnique, int aMarkerSize, int aNbCalledBeforeFirstFix, int azimuth) {
		this.mapId = aMapId;
		this.posTechnique = aPosTechnique;
		this.kValue = aK;
		this.typeFilter = aTypeFilter;
		this.dynamiqueUser = aDynamiqueUser;
		this.vmaxUser = aVmaxUser;
		this.sensorNoise = aSensorNoise;
		this.nFilter = aNFilter;
		this.penteFilter = aPenteFilter;
		this.mapMatchingTechnique = aMapMatchingTechnique;
		this.markerSize = aMarkerSize;
		this.nbCalledBeforeFirstFix = aNbCalledBeforeFirstFix;	
		this.azimuth = azimuth;
	}

	public int getMapID() {
		return mapId;
	}

	public void setMapID(int mapID) {
		this.mapId = mapID;
	}

	public int getPosTechnique() {
		return posTechnique;
	}

	public void setPosTechnique(int posTechnique) {
		this.posTechnique = posTechnique;
	}

	public int getK() {
		return kValue;
	}

	public void setK(int k) {
		this.kValue = k;
	}

	public int getTypeFiltre() {
		return typeFilter;
	}

	public void setTypeFiltre(int typeFiltre) {
		this.typeFilter = typeFiltre;
	}

	public double getDynamiqueUser() {
		return dynamiqueUser;
	}

	public void setDynamiqueUser(double dynamiqueUser) {
		this.dynamiqueUser = dynamiqueUser;
	}

	public double getVmaxUser() {
		return vmaxUser;
	}

	public void setVmaxUser(double vmaxUser) {
		this.vmaxUser = vmaxUser;
	}

	public int getSensorNoise() {
		return sensorNoise;
	}

	public void setSensorNoise(int sensorNoise) {
		this.sensorNoise = sensorNoise;
	}

	public int getnFiltre() {
		return nFilter;
	}

	public void setnFiltre(int nFiltre) {
		this.nFilter = nFiltre;
	}

	public double getPenteFiltre() {
		return penteFilter;
	}

	public void setPenteFiltre(double penteFiltre) {
		this.penteFilter = penteFiltre;
	}

	public int getMapMatchingTechnique() {
		return mapMatchingTechnique;
	}

	public void setMapMatchingTechnique(int mapMatchingTechnique) {
		this.mapMatchingTechnique = mapMatchingTechnique;
	}

	public int getMarkerSize() {
		return markerSize;
	}

	public void setMarkerSize(int markerSize) {
		this.markerSize = markerSize;
	}

	public int getNbCalledBeforeFirstFix() {
		return nbCalledBeforeFirstFix;
	}

	public void setNbCalledBeforeFirstFix(int nbCalledBeforeFirstFix) {
		this.nbCalledBeforeFirstFix = nbCalledBeforeFirstFix;
	}

	public int getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(int azimuth) {
		this.azimuth = azimuth;
	}

	@Override
	public String toString() {
		// Produces one "label = value" line per field, starting with "mapID = " and the map id,
		// with no newline after the azimuth line. The labels use the accessor spellings, such as
		// typeFiltre and penteFiltre.
		return "mapID = " +  mapId +"\n" +
				"PosTechnique = " +  posTechnique+"\n" +
				"k = " +  kValue+"\n" +
				"typeFiltre = " +  typeFilter+"\n" +
				"dynamiqueUser = " +  dynamiqueUser+"\n" +
				"vmaxUser = " +  vmaxUser+"\n" +
				"sensorNoise = " +  sensorNoise+"\n" +
				"nFiltre = " +  nFilter+"\n" +
				"penteFiltre = " +  penteFilter+"\n" +
				"mapMatchingTechnique = " +  mapMatchingTechnique+ "\n" +
				"markerSize = " + markerSize + "\n" + 
				"nbCalledBeforeFirstFix = " + nbCalledBeforeFirstFix+"\n" +
				"azimuth = " + azimuth;
	}
}
