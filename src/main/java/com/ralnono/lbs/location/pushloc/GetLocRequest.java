package com.ralnono.lbs.location.pushloc;

import com.ralnono.lbs.protobuf.lbs.request.getloc.ProtoReqGetLocModulesContent.PBReqGetLocModulesContent.PBReqGetLocModulesContentBuilder;

/**
 * Carries the shared modules-content builder that each LBS module is asked to fill in.
 */
public class GetLocRequest {
	
	private PBReqGetLocModulesContentBuilder request;
	
	public GetLocRequest(PBReqGetLocModulesContentBuilder aRequest){
		request = aRequest;
	}
}
