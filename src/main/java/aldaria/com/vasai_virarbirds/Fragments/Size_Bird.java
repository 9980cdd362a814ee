/*
 * Shows five size tiles and, on a tap, opens SpeciesSizeListing with a "size_code" string (1, 2,
 * 4, 8 or 16) and a "size" label naming the reference bird. The fragment is the click listener of
 * every tile, so the onClick switch is the only dispatch point. newInstance and onCreate carry the
 * page number and title through the arguments into static fields.
 */
package aldaria.com.vasai_virarbirds.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import aldaria.com.vasai_virarbirds.R;
import aldaria.com.vasai_virarbirds.SpeciesSizeListing;

public class Size_Bird extends Fragment implements View.OnClickListener {
   View view;
    /**
     * Static, so every Size_Bird shares one page and title, set by the last onCreate to run.
     */
    private static int page;
    private static String title;
    LinearLayout sparrow,bulbul,pigeon,crow,kite;


    /**
     * The keys "3" and "no.3" must match the ones onCreate reads; arguments survive the framework
     * recreating the fragment.
     */
    public static Size_Bird newInstance(int pageNo, String pageTitle) {
        Size_Bird pageFragment = new Size_Bird();
        Bundle bundle = new Bundle();
        bundle.putInt("3", pageNo);
        bundle.putString("no.3", pageTitle);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_size, container, false);

        // Each id must be present in fragment_size, or setOnClickListener on the null result
        // throws.
        sparrow=view.findViewById(R.id.sparrow);
        sparrow.setOnClickListener(this);
        bulbul=view.findViewById(R.id.bulbul);
        bulbul.setOnClickListener(this);
        pigeon=view.findViewById(R.id.pigeon);
        pigeon.setOnClickListener(this);
        crow=view.findViewById(R.id.crow);
        crow.setOnClickListener(this);
        kite=view.findViewById(R.id.kite);
        kite.setOnClickListener(this);
        return view;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment has no arguments, as when it was not made by newInstance; a
        // missing page key gives 0.
        page = getArguments().getInt("3", 0);
        title = getArguments().getString("no.3");
    }

    @Override
    public void onClick(View view) {
        // The codes double from tile to tile: sparrow "1", bulbul "2", pigeon "4", crow "8", kite
        // "16"; an id with no case is ignored. The codes go as strings, so the listing must read
        // them with getStringExtra.
        switch (view.getId()){
            case R.id.sparrow:
                Intent intent=new Intent(getActivity(), SpeciesSizeListing.class);
                intent.putExtra("size_code","1");
                intent.putExtra("size","Sparrow");
                startActivity(intent);
                break;
            case R.id.bulbul:
                Intent intent1=new Intent(getActivity(), SpeciesSizeListing.class);
                intent1.putExtra("size_code","2");
                intent1.putExtra("size","Bulbul");
                startActivity(intent1);
                break;
            case R.id.pigeon:
                Intent intent2=new Intent(getActivity(), SpeciesSizeListing.class);
                intent2.putExtra("size_code","4");
                intent2.putExtra("size", "Pigeon");
                startActivity(intent2);
                break;
            case R.id.crow:
                Intent intent3=new Intent(getActivity(), SpeciesSizeListing.class);
                intent3.putExtra("size_code","8");
                intent3.putExtra("size", "Crow");
                startActivity(intent3);
                break;
            case R.id.kite:
                Intent intent4=new Intent(getActivity(), SpeciesSizeListing.class);
                intent4.putExtra("size_code","16");
                intent4.putExtra("size", "Kite");
                startActivity(intent4);
                break;
        }
    }
}
