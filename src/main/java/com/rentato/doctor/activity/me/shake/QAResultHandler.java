/*
 * Handles the two messages from QAActivity's worker threads: 0 after RandomSubjectLoader stored
 * randomSubjectJson, and 1 after AnswerSubmitter stored submitJson. Message 0 parses one subject
 * into activity.currentSubject, fills the question and option texts and enables the boxes. Message
 * 1 highlights the correct option and compares it with selectedOption. It then either clears the
 * boxes or, once answeredCount reaches maxCount, ends the round through a dialog or
 * ResultOK1Activity.
 */
package com.rentato.doctor.activity.me.shake;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rentato.doctor.model.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.LogUtil;

class QAResultHandler implements Handler.Callback {
    final QAActivity activity;

    QAResultHandler(QAActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogUtil.log("randomOneSubjectJson:" + activity.randomSubjectJson);
                if (!TextUtils.isEmpty(activity.randomSubjectJson)) {
                    try {
                        JSONObject rootObject = new JSONObject(activity.randomSubjectJson);
                        String status = rootObject.optString("status");
                        // Any status other than "1", like a JSONException after its toast, leaves
                        // currentSubject unchanged.
                        if (status.equals("1")) {
                            // root is read as a string and parsed again, so it is accepted either
                            // as a nested object or as an object encoded inside a string.
                            String root = rootObject.optString("root");
                            JSONObject object = new JSONObject(root);

                            // Same mapping as the error list: id into sort, analysis into name,
                            // correctoption into phone, description into hospital, is_multiple
                            // into department, and optiona through optione into doctorName, date,
                            // time, status and note.
                            activity.currentSubject = new Appointment();
                            activity.currentSubject.setSort(object.optInt("id"));
                            activity.currentSubject.setName(object.optString("analysis"));
                            activity.currentSubject.setPhone(object.optString("correctoption"));
                            activity.currentSubject.setHospital(object.optString("description"));
                            activity.currentSubject.setDepartment(object.optString("is_multiple"));
                            activity.currentSubject.setDoctorName(object.optString("optiona"));
                            activity.currentSubject.setDate(object.optString("optionb"));
                            activity.currentSubject.setTime(object.optString("optionc"));
                            activity.currentSubject.setStatus(object.optString("optiond"));
                            activity.currentSubject.setNote(object.optString("optione"));
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }

                // nothing to show until a subject has been loaded
                if (activity.currentSubject == null) {
                    break;
                }

                // The question line is the subject id, the separator "、", then the description.
                activity.titleText.setText(activity.currentSubject.getSort() + "、" + activity.currentSubject.getHospital());
                activity.optionAText.setText(activity.currentSubject.getDoctorName());
                activity.optionBText.setText(activity.currentSubject.getDate());
                activity.optionCText.setText(activity.currentSubject.getTime());
                activity.optionDText.setText(activity.currentSubject.getStatus());
                String explanation = activity.currentSubject.getNote();
                // optString turns a JSON null into the text "null", so that counts as no option E.
                // The box is made INVISIBLE and keeps its space, while the text is removed with
                // GONE.
                if (explanation == null | explanation.equals("") | explanation.equals("null")) {
                    activity.boxE.setVisibility(View.INVISIBLE);
                    activity.optionEText.setVisibility(View.GONE);
                } else {
                    activity.boxE.setVisibility(View.VISIBLE);
                    activity.optionEText.setVisibility(View.VISIBLE);
                    activity.optionEText.setText(activity.currentSubject.getNote());
                }

                // Only a subject that is actually shown enables the options again, so a failed
                // load leaves them disabled.
                activity.submitting = false;
                activity.setOptionsEnabled(true);
                break;
            case 1:
                LogUtil.log("submitSubjectJson:" + activity.submitJson);
                if (!TextUtils.isEmpty(activity.submitJson)) {
                    try {
                        JSONObject rootObject = new JSONObject(activity.submitJson);
                        // correctoption holds a letter; only A to E receive the highlight color,
                        // and any other value highlights nothing.
                        String correctOption = activity.currentSubject.getPhone();
                        //展示正确答案
                        if (correctOption.equals("A")) {
                            activity.optionAText.setTextColor(Color.parseColor("#7BBFE9"));
                        } else if (correctOption.equals("B")) {
                            activity.optionBText.setTextColor(Color.parseColor("#7BBFE9"));
                        } else if (correctOption.equals("C")) {
                            activity.optionCText.setTextColor(Color.parseColor("#7BBFE9"));
                        } else if (correctOption.equals("D")) {
                            activity.optionDText.setTextColor(Color.parseColor("#7BBFE9"));
                        } else if (correctOption.equals("E")) {
                            activity.optionEText.setTextColor(Color.parseColor("#7BBFE9"));
                        }

                        // A worked round with maxCount 3: right, wrong, right leaves wrongCount at
                        // 1 when answeredCount reaches 3, so it ends in the not-enough dialog.
                        // Three right answers keep wrongCount at 0 and reach the remainTimes
                        // check.
                        if (correctOption.equals(activity.selectedOption)) {
                            //答对了
                            if (activity.answeredCount >= activity.maxCount) {
                                if (activity.wrongCount == 0) {
                                    //都答对了
                                    String remainTimes = rootObject.optString("remainTimes");
                                    if (remainTimes.equals("0")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                                        builder.setMessage(rootObject.optString("statusMessage"));
                                        builder.setTitle("提示");
                                        builder.setPositiveButton("好的", new RestartShakeListener(QAResultHandler.this));
                                        builder.create().show();
                                    } else {
                                        Intent ok1Ito = new Intent(activity.context, ResultOK1Activity.class);
                                        activity.startActivity(ok1Ito);
                                        activity.finish();
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                                    builder.setMessage("3次题目答完，这一轮已经结束了，但是没有达到正确率的要求，感谢参与！");
                                    builder.setTitle("提示");
                                    builder.setPositiveButton("好的", new ReturnToShakeListener(QAResultHandler.this));
                                    builder.create().show();
                                }
                            } else {
                                // Before the last subject, only the boxes are cleared. No new
                                // subject is loaded here, so the options stay disabled until
                                // another message 0 arrives.
                                Toast.makeText(activity.context, "恭喜你答对第" + activity.answeredCount + "道题", Toast.LENGTH_SHORT).show();
                                activity.clearSelections();
                            }
                        } else {
                            //答错了
                            if (activity.answeredCount >= activity.maxCount) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                                builder.setMessage("3次题目答完，这一轮已经结束了，但是没有达到正确率的要求，感谢参与！");
                                builder.setTitle("提示");
                                builder.setPositiveButton("好的", new ReturnToShakeListener(QAResultHandler.this));
                                builder.create().show();
                            } else {
                                Toast.makeText(activity.context, "很遗憾第" + activity.answeredCount + "道题答错了，再接再厉", Toast.LENGTH_SHORT).show();
                                activity.wrongCount++;
                                activity.clearSelections();
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, and for a plain Handler
        // that does nothing.
        return false;
    }
}
