/*
 * Holds one quiz question: its text, topic, correct answer and all options, plus a list of the
 * options in display order. It is built either from a semicolon-separated line or from separate
 * strings, and getPreguntaCSV writes it back in the same line format. Answer checks compare text
 * after trimming and lower-casing, and the letter methods turn the correct option's display
 * position into A to D.
 */
package com.sysalio.trivial;

import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.java.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class Pregunta {
    private String pregunta;
    private String tema;
    private String[] respostes;
    private ArrayList<String> respostesBarrajades = new ArrayList<String>();
    private String respostaCorrecte;

    /**
     * Reads "question;topic;correct;option;option;..." where options start at field 3 and keep
     * their stored order, with no shuffle. Only the question, topic and correct answer go through
     * nateja; options are kept as read. Fewer than three fields makes the index access throw.
     */
    public Pregunta(String csv) {

        Logs.debug(csv);
        String[] split = csv.split(";");
        this.pregunta = nateja(split[0]);
        this.tema = nateja(split[1]);

        respostaCorrecte = nateja(split[2]);
        String[] respostes = new String[split.length - 3];

        for (int i = 3; i < split.length; i++) {
            respostes[i - 3] = split[i];
        }

        this.respostes = respostes;
        respostesBarrajades = new ArrayList<String>(Arrays.asList(respostes));
    }

    /**
     * The first of respostes is taken as the correct answer, and the display list is shuffled.
     */
    public Pregunta(String pregunta, String tema, String... respostes) {
        this.pregunta = nateja(pregunta);
        this.tema = nateja(tema);
        this.respostes = respostes;
        respostaCorrecte = respostes[0];

        Shufle();
    }

    private void Shufle() {
        respostesBarrajades = new ArrayList<String>(Arrays.asList(respostes));
        Collections.shuffle(respostesBarrajades);
    }

    private String nateja(String desc) {
        return StringUtil.firtsCapital(desc);
    }

    /**
     * Both sides are trimmed and lower-cased with Locale.US, so " Paris" matches "paris".
     */
    public boolean esCorrecte(String opcioJugador) {
        return clear(respostaCorrecte).equals(clear(opcioJugador));
    }

    public String clear(String paraula) {
        return paraula.trim().toLowerCase(Locale.US);
    }

    public String getPregunta() {
        return pregunta;
    }

    public String getRepostaBona() {
        return respostaCorrecte;
    }

    public String getResposta(int num) {
        return respostes[num];
    }

    public ArrayList<String> getRespostesShuffle() {
        return respostesBarrajades;
    }

    public String getTema() {
        return tema;
    }

    /**
     * Every option is followed by ";", so the line ends in one; String.split drops trailing empty
     * strings, so "Q;T;C;a;b;" reads back as two options.
     */
    public String getPreguntaCSV() {
        String respostesString = "";
        for (int i = 0; i < respostesBarrajades.size(); i++) {
            respostesString += respostesBarrajades.get(i) + ";";
        }

        return pregunta + ";" + tema + ";" + respostaCorrecte + ";" + respostesString;
    }

    public String getLletra() {
        return getLletra(getLletraNum());
    }

    /**
     * Returns the display index of the last matching option, or 0 if none match.
     */
    public int getLletraNum() {
        int num = 0;
        for (int i = 0; i < respostesBarrajades.size(); i++) {
            if (esCorrecte(respostesBarrajades.get(i))) {
                num = i;
            }
        }
        return num;
    }

    /**
     * Indexes 0 to 3 map to A to D; anything else falls back to "A".
     */
    public String getLletra(int num) {
        String s;
        switch (num) {
            case 0:
                s = "A";
                break;
            case 1:
                s = "B";
                break;
            case 2:
                s = "C";
                break;
            case 3:
                s = "D";
                break;
            default:
                s = "A";
                break;
        }
        return s;
    }
}
