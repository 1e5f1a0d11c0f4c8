/*
 * Adapter over an in-memory device list that grows through addItem; getView reuses row views and
 * labels each row by the item's class.
 */
package printer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import device.BluetoothDeviceInfo;
import device.DeviceInfo;
import device.NetworkDeviceInfo;
import device.SerialPortDeviceInfo;
import device.UsbAccessoryDeviceInfo;
import device.UsbDeviceInfo;

/**
 * Lists found printers as "title:name" rows, with titles taken from a string array resource.
 */
public class ItemAdapter extends BaseAdapter {

    public List<DeviceInfo> items = new ArrayList<>();

    @Override
    public DeviceInfo getItem(int position) {
        // An out-of-range position throws from List.get.
        return items.get(position);
    }

    /**
     * Returns the live list, so changes made through it do not call notifyDataSetChanged.
     */
    public List<DeviceInfo> getItems() {
        return items;
    }

    public void addItem(DeviceInfo item) {
        // Each add refreshes the attached view at once.
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // New rows keep their TextView in the view tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.listItem, parent, false);
            textView = convertView.findViewById(ViewIds.text);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // The title array is read on every call and needs at least four entries for the indices
        // used below.
        String[] titles = parent.getContext().getResources().getStringArray(MiscIds.itemTitles);
        final DeviceInfo item = getItem(position);
        String text = "";
        // Title indices: 0 Bluetooth, 1 USB device or accessory, 2 serial port, 3 network. Any other item type
        // shows an empty row.
        if (item instanceof NetworkDeviceInfo) {
            text = titles[3] + ":" + item.getName();
        } else if (item instanceof BluetoothDeviceInfo) {
            text = titles[0] + ":" + item.getName();
        } else if (item instanceof UsbDeviceInfo | item instanceof UsbAccessoryDeviceInfo) {
            text = titles[1] + ":" + item.getName();
        } else if (item instanceof SerialPortDeviceInfo) {
            text = titles[2] + ":" + item.getName();
        }
        textView.setText(text);
        return convertView;
    }
}
