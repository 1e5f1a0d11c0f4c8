package printer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.BarcodeItem;
import model.ImageItem;
import model.NetworkDeviceInfo;
import model.PrintItem;
import model.QrItem;
import model.TextItem;

/**
 * Lists print items as "title:content" rows, with titles taken from a string array resource.
 */
public class ItemAdapter extends BaseAdapter {

    public List<PrintItem> items = new ArrayList<>();

    @Override
    public PrintItem getItem(int position) {
        return items.get(position);
    }

    public List<PrintItem> getItems() {
        return items;
    }

    public void addItem(PrintItem item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so IDs change when items are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // The TextView is kept in the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.listItem, parent, false);
            textView = convertView.findViewById(ViewIds.text);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        String[] titles = parent.getContext().getResources().getStringArray(ArrayIds.itemTitles);
        final PrintItem item = getItem(position);
        String text = "";
        // Title indices: 0 barcode, 1 QR code or image, 2 text, 3 device info. Any other item type
        // shows an empty row.
        if (item instanceof NetworkDeviceInfo) {
            text = titles[3] + ":" + item.getContent();
        } else if (item instanceof BarcodeItem) {
            text = titles[0] + ":" + item.getContent();
        } else if (item instanceof QrItem | item instanceof ImageItem) {
            text = titles[1] + ":" + item.getContent();
        } else if (item instanceof TextItem) {
            text = titles[2] + ":" + item.getContent();
        }
        textView.setText(text);
        return convertView;
    }
}
