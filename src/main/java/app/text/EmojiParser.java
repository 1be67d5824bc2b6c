/*
 * Turns bracketed tokens such as "[smile]" in text into inline drawable images. On the first parse
 * call, the asset file faces.txt is read into a map from token to drawable name. The single shared
 * instance keeps that map for later calls. parse then scans the text with a bracket pattern, and
 * addEmojiSpans puts a scaled ImageSpan over each token whose name resolves to a drawable
 * resource.
 */
package app.text;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
    
    /**
     * Stays null until the first parse call fills it, and is reused after that.
     */
    private HashMap<String, String> emojiMap;
    
    private EmojiParser(){
        
    }

    /**
     * The instance is built when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        private static final EmojiParser instance =  new EmojiParser();

        private Holder() {}
        
        public static EmojiParser get(){
            return instance;
        }
    }
    
    public static final EmojiParser getInstance(){
        return Holder.get();
    }
    
    /**
     * Returns the lines of faces.txt in order, decoded as UTF-8; the stream is closed even when
     * reading fails.
     */
    public static List<String> loadFaces(Context context) throws IOException{
        List<String> facesList = new ArrayList<String>();
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = assetManager.open("faces.txt");
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while((line=br.readLine())!=null){
                facesList.add(line);
            }
            return facesList;
        } finally {
            is.close();
        }
    }
    
    private void initEmojiMap(List<String> list) {
        if(list==null){
            return ;
        }
        if(emojiMap==null){
            emojiMap = new HashMap<String, String>();
            for(String s:list) {
                // Each line must hold a comma followed by a name containing a dot, or split or
                // substring throws; for "[smile],smile.png" the key is "[smile]" and the value
                // "smile".
                String[] record = s.split(",");
                String val = record[1].substring(0, record[1].lastIndexOf("."));
                emojiMap.put(record[0], val);
            }
        }
    }

    public SpannableString parse(Context context, String text) throws Exception {
        if(emojiMap==null){
            List<String> list = loadFaces(context);
            initEmojiMap(list);
        }
        SpannableString sp = new SpannableString(text);
        // Matches '[' then one or more non-']' chars then ']', so "[a][b]" yields two tokens and
        // "[]" yields none.
        Pattern p = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        addEmojiSpans(context, sp, p, 0);
        return sp;
    }

    private void addEmojiSpans(Context context, SpannableString sp, Pattern pattern, int start) throws Exception {
        Matcher m = pattern.matcher(sp);
        while(m.find()) {
            String key = m.group();
            // A recursive call rescans from the start, so matches before start were already
            // handled and are skipped.
            if (m.start() < start) {
                continue;
            }
            String value = emojiMap.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // getIdentifier returns 0 when no drawable has that name, and the token is then left
            // as plain text.
            int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            // 通过上面匹配得到的字符串来生成图片资源id
            if (resId != 0) {
                Drawable d = context.getResources().getDrawable(resId);
                // The image is drawn at 40% of its intrinsic size, so a 60x60 drawable gets 24x24
                // bounds.
                int layY = (int) (d.getIntrinsicHeight()*0.4);
                int layX = (int) (d.getIntrinsicWidth()*0.4);
                d.setBounds(0, 0, layX, layY);
                ImageSpan span = new ImageSpan(d);
                int end = m.start() + key.length();
                sp.setSpan(span, m.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < sp.length()) {
                    // 如果整个字符串还未验证完，则继续。。。
                    addEmojiSpans(context, sp, pattern, end);
                }
                // The recursive call has covered everything after end, so this loop stops instead
                // of handling those tokens a second time.
                break;
            }
        }
    }
}
