/*
 * Edits the app lock's security question and answer, both kept in LauncherPreference. The chosen
 * question index is held in selectedQuestion, which QuestionSelectListener updates from the
 * single-choice dialog. The index and the answer are written only when save is pressed with a
 * non-empty answer, after which the activity finishes. An empty answer opens a reminder dialog:
 * its OK button finishes the activity without saving, and its cancel button only dismisses it.
 * Both dialogs are dismissed in onDestroy if still showing.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.hideapps.EnableTextView;
import com.zenrinor.launcher.preference.LauncherPreference;

public class PasswordFragment extends BaseFragment implements View.OnClickListener {

    private AlertDialog questionDialog;
    private AlertDialog reminderDialog;
    private EditText answerInput;
    /**
     * Package-private, like selectedQuestion, so QuestionSelectListener can update the label and
     * the index directly.
     */
    EnableTextView questionView;
    /**
     * Index into the security_settings_questions array; it is not stored until the answer is
     * saved.
     */
    int selectedQuestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rl = inflater.inflate(R.layout.app_lock_security_setting_fragment, null);
        initViews(rl);
        return rl;
    }

    private void initViews(View rl) {
        rl.findViewById(R.id.ll_questions).setOnClickListener(this);
        questionView = (EnableTextView) rl.findViewById(R.id.question);
        answerInput = (EditText) rl.findViewById(R.id.input_answer);
        rl.findViewById(R.id.app_lock_save).setOnClickListener(this);
        int pos = LauncherPreference.getInstance().getAppLockSecurityQuestionIndex();
        // A value of -1 means no question was stored yet, so the first question (index 0) is shown
        // and selected.
        if (pos == -1) pos = 0;
        questionView.setText(getResources().getStringArray(R.array.security_settings_questions)[pos]);
        selectedQuestion = pos;
        String answer = LauncherPreference.getInstance().getAppLockSecurityQuestionAnswer();
        // The answer field is filled in only when an answer was saved before; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(answer)) {
            answerInput.setText(answer);
        }
    }

    private void showQuestionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportV7Dialog);
        builder.setTitle(R.string.set_a_security_question);
        // Preselects the stored question index, mapping -1 to 0 as initViews does.
        int checked = LauncherPreference.getInstance().getAppLockSecurityQuestionIndex();
        if (checked == -1) checked = 0;
        builder.setSingleChoiceItems(R.array.security_settings_questions, checked,
                new QuestionSelectListener(this));
        builder.setNegativeButton(R.string.theme_dialog_cancel, new QuestionCancelListener(this));
        questionDialog = builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_questions:
                showQuestionDialog();
                break;
            case R.id.app_lock_save:
                Editable text = answerInput.getText();
                // TextUtils.isEmpty treats null and zero-length text alike, while a single space
                // still counts as an answer.
                if (!TextUtils.isEmpty(text)) {
                    LauncherPreference.getInstance().setAppLockSecurityQuestionAnswer(text.toString());
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.security_question_answer_saved),
                            Toast.LENGTH_SHORT).show();
                    // The index is saved together with the answer, so picking a question without
                    // saving leaves the stored index unchanged.
                    LauncherPreference.getInstance().setAppLockSecurityQuestionIndex(selectedQuestion);
                    getActivity().finish();
                } else {
                    showReminderDialog();
                }
                // Runs on both paths, so the keyboard is hidden whether the answer was saved or
                // the reminder opened.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                ActivityLauncher.hideKeyboard(imm, getView());
                break;
        }
    }

    public void showReminderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportV7Dialog);
        builder.setTitle(R.string.app_lock_reminder);
        builder.setMessage(R.string.app_lock_reminder_des);
        builder.setNegativeButton(R.string.theme_dialog_cancel, new ReminderCancelListener(this));
        builder.setPositiveButton(R.string.theme_dialog_ok, new ReminderOkListener(this));
        reminderDialog = builder.show();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps either dialog from outliving the fragment's activity.
        if (questionDialog != null && questionDialog.isShowing()) {
            questionDialog.dismiss();
        }
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        super.onDestroy();
    }

    public EditText getAnswerInput() {
        return answerInput;
    }

}
