/*
 * Builds a styled text with a bold title and then one paragraph per input line, each carrying a
 * NumberIndentSpan with that line's 1-based number. The two resource helpers load strings from a
 * string-array resource or from separate string ids and pass them to makeBulletList with a fixed
 * title.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class BulletTextUtil {
    
    public static CharSequence makeBulletListFromStringArrayResource(final int indentPx, final Context context, final int array_id){
        final String[] strings = context.getResources().getStringArray(array_id);
        return makeBulletList(indentPx, "ciadesk", strings);
    }
    
    public static CharSequence makeBulletListFromStringResources(final int indentPx, final Context context, final int... string_id){
        // Sized to the id count. With no ids, the result is the title alone.
        final CharSequence[] set = new CharSequence[string_id.length];
        
        for(int i = 0; i < string_id.length; i++){
            set[i] = context.getString(string_id[i]);
        }
        
        return makeBulletList(indentPx, "CIAdesk", set);
    }
    
    public static CharSequence makeBulletList(final int indentPx, final String title, final CharSequence... lines){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        
        final Spannable spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(spannableTitle);
        // The title ends its own paragraph, so the first line is numbered and indented alone.
        sb.append(lines.length > 0 ? "\n" : "");
        
        // i is advanced once per line, when the 1-based number is taken
        int i = 0;
        while(i < lines.length){
            // Every line except the last gets "\n", so each line is its own paragraph and its span
            // covers only it. For three lines, the spans get numbers 1, 2 and 3, and only the
            // third has no trailing newline.
            final String line = lines[i] + ((i < lines.length - 1) ? "\n" : "");
            Spannable spannable = new SpannableString(line);
            spannable.setSpan(new NumberIndentSpan(indentPx, indentPx, ++i), 0, spannable.length(), 0);
            sb.append(spannable);
        }
        
        return sb;
    }

}
