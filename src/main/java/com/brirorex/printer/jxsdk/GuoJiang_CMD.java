/*
 * Encodes host-side commands for a label printer and exchanges them through the JXInterfaceAPI
 * held in mAPI. Most methods check the connection, build a short byte frame beginning with 0x10,
 * send it and read a reply of fixed length, then test status bytes or pass the reply to a model
 * class's parse method, reporting failure as null, false or -1. Queries whose replies vary in
 * length go through _write_read_variable_length_data, which flushes input and retries once after
 * reopening the connection. The page methods share the 0x10 0x21 prefix, with sub-command 0x00 for
 * setup, 0x03 for each data block and 0x01 or 0x02 to print. The one field, communicationError, is
 * shared between the continuous channel test's writer thread and its caller.
 */
package com.brirorex.printer.jxsdk;

import android.graphics.Bitmap;

import com.brirorex.printer.jxapi.JXInterfaceAPI;
import com.brirorex.printer.model.JXCommunication;
import com.brirorex.printer.model.JXFirmwareFontUpgrade;
import com.brirorex.printer.model.JXFirmwareInfo;
import com.brirorex.printer.model.JXFontLibInfo;
import com.brirorex.printer.model.JXHeadAndBatteryInfo;
import com.brirorex.printer.model.JXHostLegalityEncryption;
import com.brirorex.printer.model.JXOptocouplerInfo;
import com.brirorex.printer.model.JXPrinterConfigInfo;
import com.brirorex.printer.model.JXPrinterStatus;
import com.brirorex.printer.model.JXSupportInfo;
import com.brirorex.printer.model.JXUsageDataInfo;

import java.util.ArrayList;

class GuoJiang_CMD extends JXCommand {
	/**
	 * Error code of the last continuous channel test; volatile because the writer thread sets it
	 * to 1 or 4 while the calling thread reads it and sets 2, 3 or 4. It is reset to 0 at the
	 * start of each run.
	 */
	private volatile int communicationError = 0; // 测试沟通测试出错代码

	public GuoJiang_CMD(JXInterfaceAPI cmd) {
		super(cmd);
	}

	// 打印机状态查询
	JXPrinterStatus gj_printer_status() {
		// Returns null when not connected, when the exchange fails or when the 2-byte reply does
		// not parse.
		if (mAPI.isConnected()) {
			JXPrinterStatus printer_status = new JXPrinterStatus();
			byte[] writeData = printer_status.createCommand();
			byte[] readData = new byte[2];
			if (_write_read_data(writeData,readData,false)) {
				if (printer_status.parse(readData)) {
					return printer_status;
				}
			}
		}
		return null;
	}

	// 发送加密信息
	boolean gj_test_device_legality() {
		// Runs without an isConnected check; true only if a 10-byte reply arrives and parses.
		JXHostLegalityEncryption hostLegalityEncryption = new JXHostLegalityEncryption();
		byte[] writeData = hostLegalityEncryption.createCommand();
		byte[] readData = new byte[10];
		if (_write_read_data(writeData,readData)) {
			if (hostLegalityEncryption.parse(readData)) {
				return true;
			}
		}
		return false;
	}

	// 特殊长度的命令
	private boolean _write_read_variable_length_data(byte[] data, int pos, byte[] readData) {
        // Stale input is discarded first so an earlier unread reply is not taken as this response.
        // If the write or read fails, the connection is reopened and both steps are tried once
        // more, so the result is true only when one attempt completes the write and the read, each
        // read using a timeout argument of 5000.
        mAPI.flushReadBuffer();
		if (!( mAPI.writeBuffer(data, 0, data.length) &&
				mAPI.readBuffer(readData,~pos,readData.length,5000) )) {
			if (mAPI.reopenConnection(200)) {
				return ( mAPI.writeBuffer(data, 0, data.length) &&
						mAPI.readBuffer(readData,~pos,readData.length,5000) );
			}
			return false;
		}
		return true;
	}

	// 打印头及电池温度查询
	JXHeadAndBatteryInfo gj_info_head_temperature_voltage() {
		if (mAPI.isConnected()) {
			byte[] writeData = {0x10, 0x01, 0x02};
			byte[] readData = new byte[6];
			if (_write_read_data(writeData, readData)) {
				JXHeadAndBatteryInfo headAndBatteryInfo = new JXHeadAndBatteryInfo();
				if (headAndBatteryInfo.parse(readData)) {
					return headAndBatteryInfo;
				}
			}
		}
		return null;
	}

	// 打印属性查询
	JXSupportInfo gj_info_support() {
		if (mAPI.isConnected()) {
			byte[] writeData = {0x10, 0x01, 0x03};
			byte[] readData = new byte[8];
			if (_write_read_data(writeData, readData)) {
				JXSupportInfo supportInfo = new JXSupportInfo();
				if (supportInfo.parse(readData)) {
					return supportInfo;
				}
			}
		}
		return null;
	}

	// 固件版本查询
	String gj_info_firmware_version() {
		if (mAPI.isConnected()) {
			// The variable-length path gets pos 3, the length of this command; the 128-byte buffer
			// bounds the reply and only the parsed version string is returned.
			byte[] writeData = {0x10, 0x01, 0x01};
			byte[] readData = new byte[128];
			if (_write_read_variable_length_data(writeData, 3, readData)) {
				JXFirmwareInfo firmwareInfo = new JXFirmwareInfo();
				if (firmwareInfo.parse(readData)) {
					return firmwareInfo.version;
				}
			}
		}
		return null;
	}

	// 标签打印数据查询
	JXUsageDataInfo gj_info_usage_data() {
		if (mAPI.isConnected()) {
			byte[] writeData = {0x10, 0x01, 0x04};
			byte[] readData = new byte[16];
			if (_write_read_data(writeData, readData)) {
				JXUsageDataInfo usageDataInfo = new JXUsageDataInfo();
				if (usageDataInfo.parse(readData)) {
					return usageDataInfo;
				}
			}
		}
		return null;
	}

	// 配置参数查询
	String gj_info_configuration(int id) {
		if (mAPI.isConnected()) {
			// Same 0x10 0x02 prefix as gj_set_save_configuration, with the parameter id in byte 2;
			// the cast keeps only the low 8 bits of id.
			byte[] writeData = {16, 2, (byte) id, 82};

			byte[] readData = new byte[128];
			if (_write_read_variable_length_data(writeData,4,readData)) {
				JXPrinterConfigInfo printerConfigInfo = new JXPrinterConfigInfo();
				if (printerConfigInfo.parse(readData)) {
					return printerConfigInfo.value;
				}
			}
		}
		return null;
	}

	// 配置参数设置
	boolean gj_set_configuration(int id, String value) {
		if (mAPI.isConnected()) {
			JXPrinterConfigInfo printerConfigInfo = new JXPrinterConfigInfo();
			byte[] writeData = printerConfigInfo.createCommand(id, value);

			// A null command skips all I/O and yields false.
			if (writeData != null) {
				byte[] readData = new byte[5];
				if (_write_read_data(writeData,readData)) {
					// Success needs the reply to echo the id in byte 2 and a zero status in byte
					// 4; masking with 0xff compares the echo as 0 to 255, so id 200 matches a
					// reply byte of (byte) 0xC8, while an id above 255 can never match.
					if ((readData[2] & 0xff) == id && readData[4] == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 配置参数保存
	boolean gj_set_save_configuration() {
		if (mAPI.isConnected()) {
			byte[] writeData = {0x10, 0x02, 0x00, 'S'};
			byte[] readData = new byte[5];
			if (_write_read_data(writeData,readData)) {
				// Only status byte 4 is checked here; no id is echoed or compared.
				if ( readData[4] == 0) {
					return true;
				}
			}
		}
		return false;
	}

	// 关闭打印机
	boolean gj_set_power_off() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				return true;
			}
		}
		return false;
	}

	// 打印自检页
	boolean gj_print_self_check_page() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				return true;
			}
		}
		return false;
	}

	// 电机控制
	boolean gj_set_motor_control(int id, int para_len, int para) {
		if (mAPI.isConnected()) {
			// para_len and para go out low byte first in two bytes each, so para 300 (0x012C)
			// becomes 0x2C, 0x01 and higher bits are dropped. The command is write-only and no
			// reply is read.
			byte[] writeData = {0x10, 0x05, (byte) id, (byte) para_len, (byte) (para_len >> 8), (byte) para, (byte) (para >> 8)};
			return mAPI.writeBuffer(writeData,0,7);
		}
		return false;
	}


	// 通道测试
	boolean gj_test_communication(int id, int val) {
		JXCommunication communication = new JXCommunication();
		byte[] writeData = communication.createCommand(id, val, mAPI);
		if (writeData != null) {
			byte[] readData = null;
			// Reply length depends on id: id 0 expects one byte fewer than the command sent, id 1
			// five bytes, any other id six bytes.
			if ( id == 0 ) {
				readData = new byte[writeData.length - 1];
			}
			else if ( id == 1 ) {
				readData = new byte[5];
			}
			else {
				readData = new byte[6];
			}
			if (_write_read_data(writeData, readData)) {
				if (communication.parse(readData)) {
					return true;
				}
			}
		}
		return false;
	}

	// 连续通道测试
	// 错误码: 0 无错误, 1 写入失败, 2 读取超时, 3 解析失败, 4 操作异常
	int gj_test_communication_continuously(int id, int count, boolean asyncMode, int interval) {
		// Frames are written on a background thread while this thread reads all count five-byte
		// replies in one read, so replies arrive while writing continues. An error already set by
		// the writer takes precedence, since the replies are checked only while communicationError
		// is still 0.
		communicationError = 0;
		JXCommunication communication = new JXCommunication();
		communication.setDataSourceType(asyncMode);

// 开启异步写入线程 ///////////////////////////////////////////////////////////////////////////
		mAPI.flushReadBuffer();

		new Thread(() -> {
			try {
				for (int i = 0; i < count; i++) {
					byte[] writeData = communication.createCommand(1, id, mAPI);
					if (!mAPI.writeBuffer(writeData, 0, writeData.length)) {
						communicationError = 1;
						JXLog.e(TAG, "communication_continuously write package error");
						break;
					}
					// Sleeps between frames only, not after the last one; an interrupt or any
					// other exception ends the loop with code 4.
					if ((interval > 0) && (i + 1 < count))
						Thread.sleep(interval);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				communicationError = 4;
			}
		}).start();

// @@@@@@@ 主线程读取 @@@@@@@#
		int responseLen = 5 * count;
		try {
			byte[] readData = new byte[responseLen];

			boolean ret = mAPI.readBuffer(readData, 0, readData.length, 5000);
			JXLog.d_bytes(TAG,"communication read success=" + ret, readData);

			if (communicationError == 0) {
				if (ret) {
					for (int i = 1; i <= count; i++) {
						// Reply i spans bytes 5i-5 to 5i-1 and must start with 0x10 and end with
						// 0x00; for count 2 the loop checks bytes 0 and 4, then 5 and 9.
						if (!((readData[5 * i - 5] == 0x10) && (readData[5 * i - 1] == 0x00)) ) {
							JXLog.f(TAG, "communication_continuously parse fail");
							communicationError = 3;
							break;
						}
					}
				}
				else {
					JXLog.f(TAG, "communication_continuously read timeout");
					communicationError = 2;
				}
			}
		}
		catch (Exception ex) {
			communicationError = 4;
			ex.printStackTrace();
		}
		return communicationError;
	}

	// 光耦开缝数查询
	JXOptocouplerInfo gj_info_optocoupler_volume() {
		if (mAPI.isConnected()) {
			// Variable-length path with pos 3 and a 13-byte buffer for the parsed optocoupler
			// data.
			byte[] writeData = {0x10, 0x01, 0x05};
			byte[] readData = new byte[13];
			if (_write_read_variable_length_data(writeData, 3, readData)) {
				JXOptocouplerInfo optocouplerInfo = new JXOptocouplerInfo();
				if (optocouplerInfo.parse(readData)) {
					return optocouplerInfo;
				}
			}
		}
		return null;
	}

	//设置进入蓝牙模式
	boolean gj_set_mode_bluetooth_upgrade() {
		if (mAPI.isConnected()) {
			// The mode switch counts as accepted only when reply byte 2 is zero.
			byte[] writeData = {0x10, 0x08, 0x21};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				if (readData[2] == 0)
					return true;
			}
		}
		return false;
	}

	//设置进入USB模式
	boolean gj_set_mode_usb_upgrade() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				if (readData[2] == 0)
					return true;
			}
		}
		return false;
	}

	//查询进入蓝牙模式
	boolean gj_check_mode_bt_upgrade() {
		// No isConnected check; building the command and judging the 4-byte reply are both left to
		// JXFirmwareFontUpgrade.
		byte[] writeData = JXFirmwareFontUpgrade.createUpgradeModeCheckCMD();
		byte[] readData = new byte[4];
		if (_write_read_data(writeData, readData)) {
			return JXFirmwareFontUpgrade.parseUpgradeModeCheck(readData);
		}
		return false;
	}

	//查询升级包大小
	int gj_check_upgrade_file_size(boolean isFirmware, int romDataSize) {
		byte[] writeData = JXFirmwareFontUpgrade.createUpgradeFileSizeCheckCMD(romDataSize, isFirmware);
		byte[] readData = new byte[4];		//超时时间:120s
		// Uses its own write and read instead of _write_read_data so it can wait up to 120000 for
		// the 4-byte reply; -1 means either step failed, otherwise the parser's value is returned.
		mAPI.flushReadBuffer();
		if ((mAPI.writeBuffer(writeData, 0, writeData.length)) && (mAPI.readBuffer(readData, 0, 4, 120000))) {
			return JXFirmwareFontUpgrade.parseUpgradeFileSizeCheckCMD(readData, isFirmware);
		}
		return -1;
	}

	//进入升级重启
	boolean gj_set_upgrade_restart() {
		byte[] writeData = JXFirmwareFontUpgrade.createUpgradeRestartCMD();
		byte[] readData = new byte[4];
		if (_write_read_data(writeData, readData)) {
			return JXFirmwareFontUpgrade.parseUpgradeRestartCheck(readData);
		}
		return false;
	}

	//传送升级文件
	boolean gj_upgrade_upload_file(byte[] binFileData, boolean isFirmware) {
		// The whole file goes into one command; true only if a 4-byte acknowledgement arrives and
		// parses.
		byte[] writeData = JXFirmwareFontUpgrade.createUpgradeFileUploadCMD(binFileData, isFirmware);
		byte[] readData = new byte[4];
		if (_write_read_data(writeData, readData)) {
			return JXFirmwareFontUpgrade.parseUpgradeFileUpload(readData, isFirmware);
		}
		return false;
	}

	//打印速度检测
	int gj_test_print_speed() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[6];
			// The result is the difference of the two values readBuffer stores in period, cast to
			// int; -1 means not connected or the exchange failed.
			long[] period = new long[2];

			mAPI.flushReadBuffer();
			if (mAPI.writeBuffer(writeData, 0, 12)
					&& mAPI.readBuffer(readData, new byte[3], period, 20000)) {
				return (int) (period[1] - period[0]);
			}
		}
		return -1;
	}

	//进纸速度检测
	int gj_test_feed_speed() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[6];
			// Same exchange and result as gj_test_print_speed, with its own command.
			long[] period = new long[2];

			mAPI.flushReadBuffer();
			if (
				mAPI.writeBuffer(writeData, 0, 12)
				&& mAPI.readBuffer(readData, new byte[3], period, 20000)) {
				return (int) (period[1] - period[0]);
			}
		}
		return -1;
	}

	//进纸精度检测
	boolean gj_test_paper_feed_accuracy() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				return true;
			}
		}
		return false;
	}

	//打印精度检测
	boolean gj_test_print_accuracy() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				return true;
			}
		}
		return false;
	}

	//打印质量检测
	boolean gj_test_print_quality_blackness() {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			byte[] readData = new byte[3];
			if (_write_read_data(writeData, readData)) {
				return true;
			}
		}
		return false;
	}

	// 单字节字库数量查询
	int gj_info_single_byte_font_lib_count() {
		if (mAPI.isConnected()) {
			// The count is reply byte 4 read unsigned, 0 to 255; -1 means not connected or no
			// reply.
			byte[] writeData = {0x10, 0x04, 'a'};
			byte[] readData = new byte[5];
			if (_write_read_data(writeData, readData)) {
				return readData[4] & 0xff;
			}
		}
		return -1;
	}

	// 单字节字库信息查询
	JXFontLibInfo gj_info_single_byte_font_lib(int index) {
		if (mAPI.isConnected()) {
			// index is sent as one byte; the variable-length path with pos 4 fills a 128-byte
			// buffer for JXFontLibInfo to parse.
			byte[] writeData = {16, 4, 65, (byte) index};
			byte[] readData = new byte[128];
			if (_write_read_variable_length_data(writeData,4,readData)) {
				JXFontLibInfo fontLibInfo = new JXFontLibInfo();
				if (fontLibInfo.parse(readData)) {
					return fontLibInfo;
				}
			}
		}
		return null;
	}

	// 双字节字库数量查询
	int gj_info_double_byte_font_lib_count() {
		if (mAPI.isConnected()) {
			// Same reply layout as the single-byte count query.
			byte[] writeData = {0x10, 0x04, 'c'};
			byte[] readData = new byte[5];
			if (_write_read_data(writeData, readData)) {
				return readData[4] & 0xff;
			}
		}
		return -1;
	}

	// 双字节字库信息查询
	JXFontLibInfo gj_info_double_byte_font_lib(int index) {
		if (mAPI.isConnected()) {
			// Same exchange as gj_info_single_byte_font_lib with a different selector byte.
			byte[] writeData = {16, 4, 67, (byte) index};

			byte[] readData = new byte[128];
			if (_write_read_variable_length_data(writeData,4,readData)) {
				JXFontLibInfo fontLibInfo = new JXFontLibInfo();
				if (fontLibInfo.parse(readData)) {
					return fontLibInfo;
				}
			}
		}
		return null;
	}

	// 标签参数设置
	boolean gj_set_label_size(int width, int height, int gap) {
		if (mAPI.isConnected()) {
			width *= 8;

			byte[] writeData = {
			};
			return mAPI.writeBuffer(writeData,0,10);
		}
		return false;
	}

	// 标签正向重复打印张数设置
	boolean gj_set_print_forward_repeat(int copies) {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			return mAPI.writeBuffer(writeData,0,6);
		}
		return false;
	}

	// 标签反向重复打印张数设置
	boolean gj_set_print_backward_repeat(int copies) {
		if (mAPI.isConnected()) {
			byte[] writeData = {
			};
			return mAPI.writeBuffer(writeData,0,6);
		}
		return false;
	}

	// 绘制点阵数据，支持各种灰度打印
	boolean gj_print_dot_matrix(int width,int height,float density){
		// One byte is written per (w, h), so width counts bytes per row; the payload is
		// width*height bytes plus 8 header bytes, and a zero or negative product is rejected.
		int dataLen = width * height + 8;

		if (dataLen <= 8) {
			JXLog.e(TAG,"width x height must larger than 0");
			return false;
		}

		int mDensity;
		// Only these five float values are recognised, compared with ==; any other, such as 0.3f,
		// falls back to pattern 2.
		if (density == 1.0f) {
			mDensity = 1;
		}
		else if (density == 0.5f) {
			mDensity = 2;
		}
		else if (density == 0.25f) {
			mDensity = 4;
		}
		else if (density == 0.125f) {
			mDensity = 8;
		}
		else if (density == 0.0625f) {
			mDensity = 16;
		}
		else {
			JXLog.e(TAG,"undefined density " + density + " ,set density to 0.5f");
			mDensity = 2;
		}

		// The 13-byte header holds three command bytes, then length, width and height low byte
		// first, then four zero bytes; the length field keeps only the low 16 bits of dataLen.
		byte[] data = new byte[3 + 2 + dataLen];
		data[0]=(byte)0x10;
		data[1]=(byte)0x21;
		data[2]=(byte)0x03;
		data[3]=(byte)(dataLen & 0xFF);
		data[4]=(byte)((dataLen >> 8) & 0xFF);
		data[5]=(byte)(width & 0xFF);
		data[6]=(byte)((width >> 8) & 0xFF);
		data[7]=(byte)(height & 0xFF);
		data[8]=(byte)((height >> 8) & 0xFF);
		data[9]=(byte)0x00;
		data[10]=(byte)0x00;
		data[11]=(byte)0x00;
		data[12]=(byte)0x00;
		for (int h = 0; h < height; ++h) {
			for (int w = 0; w < width; ++w) {
				int pos = 13 + w + h * width;
				byte a = 0;
				// Each pattern sets one dot in mDensity and shifts it with the row so dots do not
				// line up vertically: for pattern 4, rows 0 to 3 get 0x88, 0x44, 0x22, 0x11 and
				// row 4 starts again.
				switch (mDensity) {
					case 1:
						a = (byte) 0xFF;
						break;
					case 2:	//屏蔽奇偶行,相邻点，旁点交替，竖点状的奇，偶行交替
						a = (byte) (0xAA >> (h & 0x01));
						break;
					case 4:
						a = (byte)(0x88 >> (h & 0x03));
						break;
					case 8:
						a = (byte)(0x80 >> (h & 0x07));
						break;
					case 16:
						// Pattern 16 spans two bytes: the 16-bit mask moves one bit per row, even
						// columns take its high byte and odd columns its low byte, so at row 9
						// (mask 0x0040) even columns get 0x00 and odd ones 0x40.
						int mask = 0x8000 >> (h & 0x0f);
						if ((w & 0x01) == 0) {
							mask = (mask >> 8) & 0xff;
						}else {
							mask = mask & 0xff;
						}
						a = (byte)mask;
						break;
				}
				data[pos] = a;
			}
		}
		return mAPI.writeBuffer(data, 0, data.length);
	}

	// 页设置
	public boolean gj_page_setup(int width, int height, byte printDirection) {
		// Rounds width up to a multiple of 8: 100 gives 104, 8 stays 8.
		int data_width = (int)((width - 1) / 8 + 1) * 8;
		// Sub-command 0 with a payload length of 5: width and height low byte first, then the
		// direction byte.
		byte[] data = new byte[]{16, 33, 0, 5, 0, (byte)(data_width % 256), (byte)(data_width / 256), (byte)(height % 256), (byte)(height / 256), printDirection};
		if (mAPI.writeBuffer(data,0,10)) {
			return true;
		}
		return false;
	}

	// 页数据
	public boolean gj_page_data(int x, int y, int width, int height, byte[] imageData) {
		byte[] data = new byte[]{0x10, 0x21, 0x03, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

		// The length field here is imageData.length; width, height, x and y each go low byte
		// first, keeping only 16 bits.
		data[3] = (byte)(imageData.length % 256);
		data[4] = (byte)(imageData.length / 256);

		data[5] = (byte)(width % 256);
		data[6] = (byte)(width / 256);

		data[7] = (byte)(height % 256);
		data[8] = (byte)(height / 256);

		data[9] = (byte)(x % 256);
		data[10] = (byte)(x / 256);

		data[11] = (byte)(y % 256);
		data[12] = (byte)(y / 256);

		// Header and image are two writes, so a failed second write returns false after the header
		// has gone out.
		if (mAPI.writeBuffer(data,0,13)&&mAPI.writeBuffer(imageData,0,imageData.length)) {
			return true;
		}

		return false;
	}

	// 页位图
	public boolean gj_page_bitmap(int x, int y, Bitmap bm) {
		byte[] data = new byte[]{0x10, 0x21, 0x03, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

		int width  = bm.getWidth();     //true width
		int height  = bm.getHeight();   //true height

		// A zero-sized bitmap is rejected before any pixel is read or anything is sent.
		if((width == 0) || (height == 0)){
			JXLog.d("PageBlock,0:", width + "," + height);
			return false;
		}

		boolean isBlack;

		// Rows are packed into whole bytes and each block carries as many rows as fit in 1024
		// bytes: width 384 gives 48 bytes per line, 21 lines per block, and height 100 needs 5
		// blocks, the last holding 16 lines. A width above 8192 makes pageLineCount 0, and the
		// division for pages throws ArithmeticException.
		int bytesPerLine = (int)((width - 1) / 8 + 1);               //每行所占的字节数

		int pageLineCount = 1024 / bytesPerLine ;    //（每包）页数据块所能容纳的行数（向下取整）

		int pages = (int)((height - 1) / pageLineCount + 1);       //页数据块总包数（向上取整）

		// Unlike gj_page_data, the width field holds bytes per line, not pixels; it and x stay
		// fixed while length, line count and y are rewritten per block.
		data[5] = (byte)(bytesPerLine % 256);
		data[6] = (byte)(bytesPerLine / 256);

		data[9] = (byte)(x % 256);
		data[10] = (byte)(x / 256);


		int[] iIntPixels = new int[width * height];
		bm.getPixels(iIntPixels, 0, width, 0, 0, width, height);
		byte[] bmBuffer = new byte[bytesPerLine * height];

		int iPixel, iBitsByteWidth;     // 一字节对应8个像素点
		byte bPackedData,bitCopy;
		int iHeightOffset, iByteHeightOffset;
		int i, j;

		for( i = 0 ; i < height ; i++ )     //逐行（y）
		{
			for( j = 0 ; j < width ; j++ )  //像素点（x）
			{
				iPixel = iIntPixels[i * width + j];

				// Transparent pixels count as white; others are black when 0.30R + 0.59G + 0.11B
				// is below 127, so pure red (76.5) prints black and pure green (150.45) does not.
				if(((iPixel >> 24) & 0xff) > 0) { //alpha值为0时，isBlack设为0；alpha不为0时，根据像素点颜色和阈值，判断isBlack的值
					if (((iPixel >> 16) & 0xff) * 0.30 + ((iPixel >> 8) & 0xff) * 0.59 + (((iPixel & 0xff)) * 0.11) < 127)
						isBlack = true;
					else
						isBlack = false;
				}
				else isBlack = false;

				if(isBlack )       //黑色点
				{
					// Bits are packed most significant first: pixel 10 of a row sets 0x20 in that
					// row's second byte. bmBuffer starts zeroed, so unset bits stay white.
					iHeightOffset = i * bytesPerLine;
					iBitsByteWidth = (int)(j / 8);
					iByteHeightOffset = iHeightOffset + iBitsByteWidth;
					int bitIndex = j % 8;
					bPackedData = bmBuffer[iByteHeightOffset];
					bitCopy =(byte)(0x80 >> bitIndex);
					bPackedData |= bitCopy;
					bmBuffer[iByteHeightOffset] = bPackedData;
				}
			}
		}

		int dataLen,lineCount,pageDataOffset;

		for(i = 0 ; i < pages ; i++) {
			if(i == (pages -1)){    //最后一包数据
				lineCount = height - i * pageLineCount;                     //最后一页数据块行数
				dataLen = 8 + lineCount * bytesPerLine ;
			} else {
				lineCount = pageLineCount;
				dataLen = 8 + pageLineCount * bytesPerLine;
			}

			// Block i begins at row i*pageLineCount, which gives both its buffer offset and the y
			// sent in bytes 11 and 12.
			pageDataOffset = i * pageLineCount * bytesPerLine;


			data[3] = (byte)(dataLen % 256);
			data[4] = (byte)(dataLen / 256);

			data[7] = (byte)(lineCount % 256);
			data[8] = (byte)(lineCount / 256);

			data[11] = (byte)((y + i * pageLineCount) % 256);
			data[12] = (byte)((y + i * pageLineCount) / 256);

			// A failed write returns false, but blocks already written stay sent.
			if(!mAPI.writeBuffer(data,0,13)){
				JXLog.d("PageBlock,2:", bmBuffer.toString());
				return false;
			}
			if(!mAPI.writeBuffer(bmBuffer,pageDataOffset,lineCount * bytesPerLine)){
				JXLog.d("PageBlock,1:", bmBuffer.toString());
				return false;
			}

		}

		return true;
	}

	// 页打印
	public boolean gj_page_print(boolean multi_pages_separately, int drn) {
		// drn is capped at 255 to fit the single payload byte; sub-command 0x01 is used unless
		// multi_pages_separately selects 0x02.
		if (drn > 255) {
			drn = 255;
		}

		byte[] data = new byte[]{0x10, 0x21, 0x01, 0x01, 0x00, (byte) drn};

		if (multi_pages_separately) {
			data[2] = (byte)(0x02);
		}

		if(mAPI.writeBuffer(data,0,6)) {
			return true;
		}
		return false;
	}
	// 绘制直线线框
	boolean gj_test_print_line(int width, int num, int interval, int shortLine, int overFeed) {
		// num lines with interval blank rows between neighbours: num 3 and interval 2 give 7 rows,
		// with lines at rows 0, 3 and 6 from (interval + 1) * i.
		int rows = (num - 1) * interval + num;      // 包括线和间隔的行数
		int dataLen = width * rows + 8;             // 数据区长度

		byte[] data = new byte[3 + 2 + dataLen];
		data[0]=(byte)0x10;
		data[1]=(byte)0x21;
		data[2]=(byte)0x03;
		data[3]=(byte)(dataLen & 0xFF);
		data[4]=(byte)((dataLen >> 8) & 0xFF);
		data[5]=(byte)(width & 0xFF);
		data[6]=(byte)((width >> 8) & 0xFF);
		data[7]=(byte)(rows & 0xFF);
		data[8]=(byte)((rows >> 8) & 0xFF);
		data[9]=(byte)0x00;
		data[10]=(byte)0x00;
		data[11]=(byte)0x00;
		data[12]=(byte)0x00;

		ArrayList<Integer> al = new ArrayList();
		int i,j,k;

		for(i = 0 ; i < num; i++){
			al.add((interval + 1) * i);			// 记下直线的行数
		}

		for (i = 0; i < rows ; i++) {
			for (j = 0; j < width; j++) {
				int pos = 13 + j + i * width;
				// In every row the first shortLine bytes and the last overFeed bytes stay 0; only
				// the remaining bytes of line rows become 0xFF.
				if (j < shortLine || j >= width - overFeed) {
					data[pos] = (byte)(0x0);
				} else {
					if (al.contains(i)) {		// 每条直线
						data[pos] = (byte)(0xFF);
					} else {					// 每个间隔
						data[pos] = (byte)(0x0);
					}
				}
			}
		}

		return mAPI.writeBuffer(data, 0, data.length);
	}

}
