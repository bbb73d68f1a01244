/*
 * Holds one user or contact profile as string fields and builds instances from server JSON through
 * four static parsers. Each parser reads a different shape: a single profile object, a
 * "doctorFriends" array, a "friends" array or a "root" array. Each parser creates a fresh
 * DoctorInfo per JSON object and copies selected keys through the setters. Keys and targets differ
 * between parsers, so the same field can come from different JSON names. Parse failures are caught
 * and printed, and whatever was built up to that point is returned.
 */
package com.rentato.doctor.model;

import android.text.TextUtils;

import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfo extends BaseModel  {   
	/**
	 * A fixed serialization id for this class, which FriendActivity passes as a Serializable
	 * Intent extra.
	 */
	private static final long serialVersionUID = 1L;
	private String sex;
	private String jingWeiDu;
	private String schoolName;
	private String personImagePath;
	private String updateTime;
	private String hospitalName;
	private String ypId;
	private String workCardImage;
	private String intermediateImage;
	private String positionId;
	private String name;
	private String age;
	private String keshi;
	private String roleType;
	private String authType;
	private String authLv;  
	private String advancedImage;
	private String to;
	private String from;
	private String del;
	private String friendYpId;
	/**
	 * The parsers in this class never fill remark, friendCount, level or extra.
	 */
	private String remark;
	private int friendCount;
	private String title;
	private String describe;
	private String extra;
	private String authed;
	private int level;
	private String skills;
	private String allergyDrug;

   
    /**
     * @return allergyDrug
     */
    public String getAllergyDrug() {
        return allergyDrug;
    }

	/**
     * @param allergyDrug allergyDrug
     */
    public void setAllergyDrug(String allergyDrug) {
        this.allergyDrug = allergyDrug;
    }
    
    /**
     * @return skills
     */
    public String getSkills() {
        return skills;
    }

	/**
     * @param skills skills
     */
    public void setSkills(String skills) {
        this.skills = skills;
    }
	/**
     * @return level
     */
    public int getLevel() {
        return level;
    }
    
    /**
     * @param level level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return authed
     */
    public String getAuthed() {
        return authed;
    }

	/**
     * @param authed authed
     */
    public void setAuthed(String authed) {
        this.authed = authed;
    }

	/**
     * @return title
     */
    public String getTitle() {
        return title;
    }

	/**
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

	/**
     * @return describe
     */
    public String getDescribe() {
        return describe;
    }

	/**
     * @param describe describe
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }



	/**
     * @return extra
     */
    public String getExtra() {
        return extra;
    }

	/**
     * @param extra extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    

    /**
     * Returns null for a null or empty string. A non-empty string that is not valid JSON still
     * gives a DoctorInfo with every field unset, because the instance is created before parsing
     * starts. Missing keys become empty strings, since optString returns "" by default.
     */
    public static DoctorInfo parseDoctor(String data) {
		DoctorInfo item = null;
        
		if(!TextUtils.isEmpty(data)){
			try {
				item = new DoctorInfo();
				JSONObject base = new JSONObject(data);
				
				item.setSex(base.optString("sex"));
				
				item.setJingWeiDu(base.optString("jingWeiDu"));
				
				item.setSchoolName(base.optString("schoolName"));
				
				item.setPersonImagePath(base.optString("personImagePath"));
				
				item.setUpdateTime(base.optString("updateTime"));
				
				// The JSON key is spelled "hostpitalName" here, in parseDoctorFriends and in
				// parseRootList, while parseFriends reads "hospitalName". A rename has to keep
				// each parser's key as it is.
				item.setHospitalName(base.optString("hostpitalName"));
				
				item.setYpId(base.optString("ypId"));
				
				item.setWorkCardImage(base.optString("workCardImage"));
				
				item.setIntermediateImage(base.optString("intermediateImage"));
				
				item.setPositionId(base.optString("positionId"));
				
				item.setName(base.optString("name"));
				
				item.setAge(base.optString("age"));
				item.setKeshi(base.optString("keshi"));
				item.setRoleType(base.optString("roleType"));
				item.setAuthType(base.optString("authType"));
				item.setAuthLv(base.optString("authLv"));
				item.setAdvancedImage(base.optString("advancedImage"));
				
				// The server's "isAuthed" key is stored in authed.
				item.setAuthed(base.optString("isAuthed"));
                item.setTitle(CommonUtils.nullToEmpty(base.optString("title")));
                item.setDescribe(CommonUtils.nullToEmpty(base.optString("describe")));
                item.setAllergyDrug(CommonUtils.nullToEmpty(base.optString("allergyDrug")));
                item.setSkills(CommonUtils.nullToEmpty(base.optString("skills")));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return item;
	}
    
    /**
     * The list is created before parsing, so a failure returns an empty or partial list rather
     * than null. The list is empty when the "doctorFriends" array is missing or empty or the text
     * fails to parse. If one element is not an object, getJSONObject throws and the profiles read
     * before it are still returned.
     */
    public static List parseDoctorFriends(String data) {
        
        List list = new ArrayList();
        
        try {
            JSONObject base = new JSONObject(data);
            JSONArray jsonItems = base.optJSONArray("doctorFriends");
            if (null != jsonItems && jsonItems.length() > 0) {
                for (int i = 0; i<jsonItems.length();i++ ) {
                    
                    JSONObject json = jsonItems.getJSONObject(i);
                    
                    DoctorInfo item = new DoctorInfo();
                    
                    // Each entry is read like the single profile in parseDoctor, with every value
                    // passed through CommonUtils.nullToEmpty.
                    item.setSex(CommonUtils.nullToEmpty(json.optString("sex")));
                    
                    item.setJingWeiDu(CommonUtils.nullToEmpty(json.optString("jingWeiDu")));
                    
                    item.setSchoolName(CommonUtils.nullToEmpty(json.optString("schoolName")));
                    
                    item.setPersonImagePath(CommonUtils.nullToEmpty(json.optString("personImagePath")));
                    
                    item.setUpdateTime(CommonUtils.nullToEmpty(json.optString("updateTime")));
                    
                    item.setHospitalName(CommonUtils.nullToEmpty(json.optString("hostpitalName")));
                    
                    item.setYpId(CommonUtils.nullToEmpty(json.optString("ypId")));
                    
                    item.setWorkCardImage(CommonUtils.nullToEmpty(json.optString("workCardImage")));
                    
                    item.setIntermediateImage(CommonUtils.nullToEmpty(json.optString("intermediateImage")));
                    
                    item.setPositionId(CommonUtils.nullToEmpty(json.optString("positionId")));
                    
                    item.setName(CommonUtils.nullToEmpty(json.optString("name")));
                    
                    item.setAge(CommonUtils.nullToEmpty(json.optString("age")));
                    item.setKeshi(CommonUtils.nullToEmpty(json.optString("keshi")));
                    item.setRoleType(CommonUtils.nullToEmpty(json.optString("roleType")));
                    item.setAuthType(CommonUtils.nullToEmpty(json.optString("authType")));
                    item.setAuthLv(CommonUtils.nullToEmpty(json.optString("authLv")));
                    item.setAdvancedImage(CommonUtils.nullToEmpty(json.optString("advancedImage")));
                    // Skills come from "skillJson" here but from "skills" in parseDoctor.
                    item.setSkills(CommonUtils.nullToEmpty(json.optString("skillJson")));
                    item.setTitle(CommonUtils.nullToEmpty(json.optString("title")));
                    item.setDescribe(CommonUtils.nullToEmpty(json.optString("describe")));
                    item.setAllergyDrug(CommonUtils.nullToEmpty(json.optString("allergyDrug")));
                    
                    list.add(item);
                    
                }
                
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads a shorter "friends" entry: ypId, friendYpId, name, roleType, to, from, del, hospital
     * name and the avatar from "personImage". Like parseDoctorFriends, it returns an empty or
     * partial list on failure. The return inside the if returns the same list as the final return.
     */
    public static List parseFriends(String data) {
        
        List list = new ArrayList();
        
        try {
            JSONObject base = new JSONObject(data);
            JSONArray jsonItem = base.optJSONArray("friends");
            if (null != jsonItem && jsonItem.length() > 0) {
                for (int i = 0; i < jsonItem.length(); i++) {
                    
                    JSONObject json = jsonItem.getJSONObject(i);
                    
                    DoctorInfo item = new DoctorInfo();
                    item.setYpId(CommonUtils.nullToEmpty(json.optString("ypId")));
                    
                    item.setTo(CommonUtils.nullToEmpty(json.optString("to")));
                    
                    item.setPersonImagePath(CommonUtils.nullToEmpty(json.optString("personImage")));
                    
                    item.setUpdateTime(CommonUtils.nullToEmpty(json.optString("updateTime")));
                    
                    item.setFriendYpId(CommonUtils.nullToEmpty(json.optString("friendYpId")));
                    
                    item.setName(CommonUtils.nullToEmpty(json.optString("name")));
                    item.setRoleType(CommonUtils.nullToEmpty(json.optString("roleType")));
                    item.setDel(CommonUtils.nullToEmpty(json.optString("del")));
                    item.setFrom(CommonUtils.nullToEmpty(json.optString("from")));
                    item.setHospitalName(CommonUtils.nullToEmpty(json.optString("hospitalName")));
                    list.add(item);
                }
                return list;
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public String getRemark() {
        return remark;
    }

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFriendYpId() {
		return friendYpId;
	}

	public void setFriendYpId(String friendYpId) {
		this.friendYpId = friendYpId;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}


	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getJingWeiDu() {
		return jingWeiDu;
	}
	public void setJingWeiDu(String jingWeiDu) {
		this.jingWeiDu = jingWeiDu;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getPersonImagePath() {
		return personImagePath;
	}
	public void setPersonImagePath(String personImagePath) {
		this.personImagePath = personImagePath;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public String getYpId() {
		return ypId;
	}
	public void setYpId(String ypId) {
		this.ypId = ypId;
	}
	public String getWorkCardImage() {
		return workCardImage;
	}
	public void setWorkCardImage(String workCardImage) {
		this.workCardImage = workCardImage;
	}
	public String getIntermediateImage() {
		return intermediateImage;
	}
	public void setIntermediateImage(String intermediateImage) {
		this.intermediateImage = intermediateImage;
	}
	public String getPositionId() {
		return positionId;
	}
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	
	public String getKeshi() {
		return keshi;
	}

	public void setKeshi(String keshi) {
		this.keshi = keshi;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getAuthLv() {
		return authLv;
	}

	public void setAuthLv(String authLv) {
		this.authLv = authLv;
	}

	
    public String getAdvancedImage() {
        return advancedImage;
    }
    
    public void setAdvancedImage(String advancedImage) {
        this.advancedImage = advancedImage;
    }

    /**
     * Returns null only when data is exactly the text {"root":[]}. The comparison is literal, so
     * the same empty array with spaces in it gives an empty list instead, and so does an empty
     * string. Each entry's "ypId" becomes friendYpId, while the ypId argument is stored as ypId on
     * every item. For example, data {"root":[{"ypId":"b","name":"N"}]} with ypId "a" gives one
     * item with ypId "a", friendYpId "b" and name "N".
     */
    public static List parseRootList(String data, String ypId) {
        List list = null;
        if (data.equals("{\"root\":[]}")) {
            list = null;
        }else {
            list = new ArrayList();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject base = new JSONObject(data);
                    JSONArray jsonItems = base.optJSONArray("root");
                    if (null != jsonItems && jsonItems.length() > 0) {
                        for (int i = 0; i < jsonItems.length(); i++) {

                            JSONObject json = jsonItems.getJSONObject(i);

                            DoctorInfo item = new DoctorInfo();

                            item.setYpId(ypId);

                            item.setFriendYpId(json.optString("ypId"));

                            item.setRoleType(json.optString("roleType"));

                            // "image" fills personImagePath here, while the profile parsers read
                            // "personImagePath" and parseFriends reads "personImage".
                            item.setPersonImagePath(json.optString("image"));

                            item.setHospitalName(json.optString("hostpitalName"));

                            item.setName(json.optString("name"));

                            list.add(item);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        

        return list;
    }
}
