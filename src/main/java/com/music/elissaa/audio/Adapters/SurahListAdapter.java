/*
 * Feeds the track list from three parallel arrays indexed by row position: English title, Arabic
 * title and number. getView fills a surah_item row from all three, and getCount follows the
 * English array, so all three must keep one length, 49 here. The getters return the arrays
 * themselves, not copies.
 */
package com.music.elissaa.audio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.elissaa.audio.R;

public class SurahListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    // Row i is MainActivity's link i; the English titles come from the links' file names.
    private final String[] surahNameEng = {"Ana Majnouna", "Best Of Elisa", "Wara Chababik feat Tamer Hosny", "Zakaria", "Enty Al Tohr Ya Mariam", "Saharna Ya Lail", "Wala Baad Senin", "Aaks Elli Shayfenha", "Maliket El Ehsas", "Fall El Haki", "Motamareda", "Metlak Ma Fi", "Omry Ebtada", "Hatsebni", "Aghla El Habayeb", "El Hodn", "Hakhaf Men Eah", "Alb W Rouh", "Mesh Aarfa Leh", "Maktooba Leek", "Aa Bali Habibi", "Amri La Rabbi", "Fi Shi Nkasar", "Ma Tarafchi Lei", "Maash Walakan", "7ekayti Ma3ak", "A3esh 3ala 7esak", "Ad Ma Basht2lak", "Ayami Ma3ak", "Been El 3yoon", "Er7am Albie", "Erga3 Lel Sho2", "Fatet Sinen", "Gowaya Leek", "Hobak Waga3", "Kermalak", "Kan Nefsy A3raf", "Kol Youm Fe 3omry", "Law Te3rafo", "Ma Tw3ed Albe", "Matkhfesh Mene", "Tloobtmana", "Zanbe Ana", "Zekra", "Aisha Welsalam", "Eftakart", "Law Feye", "Masdouma", "Min Gheir Mounasba"};
    /**
     * Must line up one-to-one with the English titles; entry 3 of each array is the same song.
     */
    private final String[] surahNamesArb = {"أنا مجنونة", "أفضل أغاني إليسا", "ورا الشبابيك مع تامر حسني", "زكريا", "إنتي الطهر يا مريم", "سهرنا يا ليل", "ولا بعد سنين", "عكس اللي شايفينها", "ملكة الإحساس", "فل الحكي", "متمردة", "متلك ما في", "عمري ابتدا", "هتسيبني", "أغلى الحبايب", "الحضن", "هخاف من إيه", "قلب وروح", "مش عارفة ليه", "مكتوبة ليك", "ع بالي حبيبي", "أمري لربي", "في شي انكسر", "ما تعرفشي ليه", "معاش ولا كان", "حكايتي معاك", "أعيش على حسك", "أد ما بشتقلك", "أيامي معاك", "بين العيون", "ارحم قلبي", "ارجع للشوق", "فاتت سنين", "جوايا ليك", "حبك وجع", "كرمالك", "كان نفسي أعرف", "كل يوم في عمري", "لو تعرفوا", "ما توعد قلبي", "متخافش مني", "اطلب تمنى", "ذنبي أنا", "ذكرى", "عايشة والسلام", "افتكرت", "لو فيي", "مصدومة", "من غير مناسبة"};
    // There is no length data, so a track's versus text is its number
    private final String[] surahTotalVersus = new String[surahNameEng.length];

    public SurahListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Numbers start at 1: row 3, "Zakaria", gets "4".
        for (int i = 0; i < this.surahTotalVersus.length; i++) {
            this.surahTotalVersus[i] = String.valueOf(i + 1);
        }
    }

    public String[] getSurahNameEng() {
        return this.surahNameEng;
    }

    public String[] getSurahNamesArb() {
        return this.surahNamesArb;
    }

    public String[] getSurahTotalVersus() {
        return this.surahTotalVersus;
    }

    @Override
    public int getCount() {
        return this.surahNameEng.length;
    }

    @Override
    public Object getItem(int position) {
        return this.surahNameEng[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all three texts are overwritten below, so nothing
        // from its earlier row stays.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.surah_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.surah_name_eng)).setText(this.surahNameEng[position]);
        ((TextView) convertView.findViewById(R.id.surah_name_arb)).setText(this.surahNamesArb[position]);
        ((TextView) convertView.findViewById(R.id.surah_versus)).setText(this.surahTotalVersus[position]);
        return convertView;
    }
}
