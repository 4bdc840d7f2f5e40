/*
 * Dialog that lets the user pick a reminder interval of none, 12, 24 or 48 hours, stored in
 * milliseconds. The starting interval arrives through the arguments set in newInstance and
 * preselects the matching radio button. Each change in the radio group updates the intervalo
 * field, and pressing OK hands the current value back to the target fragment's onActivityResult
 * under EXTRA_INTERVALO. The caller must set a target fragment and request code for the result to
 * be delivered.
 */
package ec.edu.ug.chatboardmobile.dialogo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ec.edu.ug.chatboardmobile.R;

public class OpcionAlarmaFragment extends DialogFragment {

    public static final String EXTRA_INTERVALO="ec.edu.ug.chatboardmobile.dialogo.intervalo";

    private RadioButton rbAlarmNo, rbAlarmDiaMedio, rbAlarmDia, rbAlarmDiaDos;

    private RadioGroup rbGOp;
    /**
     * Current choice in milliseconds, where 0 means no alarm; it is shared by the listener and the
     * OK button.
     */
    private int intervalo=0;

    private static final String ARG_INTERVALO="intervalo";
    private static final String TAG="OpcionAlarmaFragment";

    public static OpcionAlarmaFragment newInstance(int intervalo){
        Bundle args = new Bundle();
        args.putInt(ARG_INTERVALO,intervalo);
        OpcionAlarmaFragment alarmaFragment = new OpcionAlarmaFragment();
        alarmaFragment.setArguments(args);
        return alarmaFragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_alarm,null);
        intervalo= getArguments().getInt(ARG_INTERVALO,0);

        rbAlarmNo = (RadioButton)view.findViewById(R.id.rb_alarm_no);
        rbAlarmDiaMedio=(RadioButton) view.findViewById(R.id.rb_alarm_dia_medio);
        rbAlarmDia=(RadioButton)view.findViewById(R.id.rb_alarm_dia);
        rbAlarmDiaDos=(RadioButton)view.findViewById(R.id.rb_alarm_dia_dos);

        rbGOp = (RadioGroup)view.findViewById(R.id.rbGOp);

        // Intervalos en milisegundos: 12 h, 24 h y 48 h
        switch (intervalo){
            case 0:
                rbAlarmNo.setChecked(true);
                break;
            case 43200000:
                rbAlarmDiaMedio.setChecked(true);
                break;
            case 86400000:
                rbAlarmDia.setChecked(true);
                break;
            case 172800000:
                rbAlarmDiaDos.setChecked(true);
                break;
            // Any other value leaves every button unchecked, yet intervalo keeps that value and is
            // what OK sends back unless the user picks an option.
            default:
                break;
        }

        rbGOp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                intervalo=valIntervalo(i);
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.alarm_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendResult(Activity.RESULT_OK,intervalo);
                    }
                })
                .create();
    }

    /**
     * Maps a checked radio-button id to its interval in milliseconds. For example, rb_alarm_dia
     * gives 86400000, which is 24 × 60 × 60 × 1000. Any other id, including rb_alarm_no or -1 for
     * a cleared group, yields 0.
     */
    private int valIntervalo(int p){
        int i=0;
        switch (p){
            case R.id.rb_alarm_dia_medio:
                i=43200000;
                break;
            case  R.id.rb_alarm_dia:
                i =86400000;
                break;
            case R.id.rb_alarm_dia_dos:
                i=172800000;
                break;
        }
        return i;
    }

    private void sendResult(int resultCode,int intervalo ){
        // Without a target fragment the chosen interval is dropped and nothing is reported.
        if (getTargetFragment()==null){
            return;
        }
        Intent i =new Intent();
        i.putExtra(EXTRA_INTERVALO,intervalo);
        // Calls the target's onActivityResult directly instead of going through an activity, and
        // passes back the request code the caller registered so the target can tell this result
        // apart.
        getTargetFragment().onActivityResult(getTargetRequestCode(),resultCode,i);
    }
}
