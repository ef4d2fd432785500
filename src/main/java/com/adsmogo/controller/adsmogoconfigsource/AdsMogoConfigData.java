/*
 * Parses a config JSON object. Its "extra" object and "rations" array must both be present, or the
 * constructor throws JSONException. Missing keys inside extra keep the defaults of Extra. A ration
 * must have a type; a missing nid or key becomes "", a missing weight becomes 1, and a missing
 * testmodel becomes false.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parsed config: its Extra and its rations.
 */
public class AdsMogoConfigData {

	private final Extra extra = new Extra();
	private final ArrayList<Ration> rationList = new ArrayList<Ration>();

	public AdsMogoConfigData(String json) throws JSONException {
		JSONObject config = new JSONObject(json);
		JSONObject e = config.getJSONObject("extra");
		// Each opt call passes the field's current value as its fallback, so a missing key keeps
		// the default, for example no cycleTime leaves 30.
		extra.timestamp = e.optString("timestamp", extra.timestamp);
		extra.bgRed = e.optInt("bgRed", extra.bgRed);
		extra.bgGreen = e.optInt("bgGreen", extra.bgGreen);
		extra.bgBlue = e.optInt("bgBlue", extra.bgBlue);
		extra.fgRed = e.optInt("fgRed", extra.fgRed);
		extra.fgGreen = e.optInt("fgGreen", extra.fgGreen);
		extra.fgBlue = e.optInt("fgBlue", extra.fgBlue);
		extra.cycleTime = e.optInt("cycleTime", extra.cycleTime);
		JSONArray rations = config.getJSONArray("rations");
		for (int i = 0; i < rations.length(); i++) {
			JSONObject r = rations.getJSONObject(i);
			Ration ration = new Ration();
			// getInt throws when a ration has no type, so one such ration fails the whole config.
			ration.type = r.getInt("type");
			ration.nid = r.optString("nid", "");
			ration.key = r.optString("key", "");
			// With weights absent, every ration weighs 1 and each gets an equal chance.
			ration.weight = r.optDouble("weight", 1);
			ration.testmodel = r.optBoolean("testmodel", false);
			rationList.add(ration);
		}
	}

	public Extra getExtra() {
		return extra;
	}

	public ArrayList<Ration> getRationList() {
		return rationList;
	}
}
