/*
 * Defines the integer result codes that SDK calls report: 0 means success and each negative value
 * names one failure. getErrorInfo maps a code to its Chinese message. StUtils.checkResultCode
 * compares a code against ST_OK and throws for anything else, so these values are the contract
 * between status results and Java errors.
 */
package com.sensetime.ad.sdk;

// 封装返回的结果码
public class StResult {

	/**
	 * The only value treated as success; checkResultCode throws StFaceException for every other
	 * code.
	 */
	public static final int ST_OK = 0; // 调用成功

	public static final int ST_E_INVALIDARG = -1; // 无效参数

	public static final int ST_E_HANDLE = -2; // 句柄错误

	public static final int ST_E_OUTOFMEMORY = -3; // 内存不足

	public static final int ST_E_FAIL = -4; // 内部错误

	public static final int ST_E_DELNOTFOUND = -5; // 定义缺失

	public static final int ST_E_INVALID_PIXEL_FORMAT = -6; // 不支持的图像格式

	public static final int ST_E_FILE_NOT_FOUND = -7; // 模型文件不存在

	public static final int ST_E_INVALID_FILE_FORMAT = -8; // 模型格式不正确，导致加载失败

	public static final int ST_E_FILE_EXPIRE = -9; // 模型文件过期

	/**
	 * No constants exist for -10 to -12, so getErrorInfo returns null for those codes.
	 */
	public static final int ST_E_INVALID_AUTH = -13; // license不合法

	public static final int ST_E_INVALID_APPID = -14; // 包名错误

	public static final int ST_E_AUTH_EXPIRE = -15; // SDK过期

	public static final int ST_E_UUID_MISMATCH = -16; // UUID不匹配

	public static final int ST_E_ONLINE_AUTH_CONNECT_FAIL = -17; // 在线验证连接失败

	public static final int ST_E_ONLINE_AUTH_TIMEOUT = -18; // 在线验证超时

	public static final int ST_E_ONLINE_AUTH_INVALID = -19; // 在线校验失败

	public static final int ST_E_LICENSE_IS_NOT_ACTIVABLE = -20; // license不可激活

	public static final int ST_E_ACTIVE_FAIL = -21; // license激活失败

	public static final int ST_E_ACTIVE_CODE_INVALID = -22; // 激活码无效

	public static final int ST_E_PRODUCT_VERSION_MISMATCH = -23; // 产品代码版本不一致

	public static final int ST_E_PLATFORM_NOTSUPPORTED = -24; // 平台不支持

	public static final int ST_E_NO_NETWORK = -25; // 网络连接异常

	/**
	 * The codes from here on lie far outside the small range above. Every value must stay distinct
	 * because each one is a case label in getErrorInfo, and a duplicate label will not compile.
	 */
	public static final int ST_E_CANNOT_BE_ACCESSED = -999; // 文件无法访问

	public static final int ST_E_SOCKET_ERROR = -998; // 本地socket初始化失败（socket版本需要2.2以上）

	public static final int ST_E_FILE_ACCESS_ERROR = -997; // 无法写入本地文件系统

	public static final int ST_E_GET_UUID_FAILED = -1001; // 设备无法获取硬件指纹

	public static final int ST_E_ONLINEISSE_INVALID_LICENSE = -1002; // 证书内容非法

	public static final int ST_E_ONLINEISSE_INVALID_LICENSE_NOT_REDISTRIBUTABLE = -1003; // 证书类型错误

	public static final int ST_E_ONLINEISSE_INVALID_REDISTRUBUTE_LIMIT_EXCEED = -1004; // 超过限制签发数量

	public static final int ST_E_ONLINEISSE_INVALID_UNKNOWN_ERROR = -2000; // 未知错误

	public static final int ST_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT = -1100; // 不支持的图片格式

	/**
	 * These codes are declared after -1100 and -2000, but declaration order has no effect on
	 * lookup.
	 */
	public static final int ST_E_INVALID_CAPABILITY = -1005; // 授权不包含该功能
	
	public static final int ST_E_UNSUPPORTED_MODEL_VERSION = -1006; // 授权不支持的模型版本

	public static final int ST_E_OUT_OF_MAX_SEARCH_NUMBER = -1007; // 超出最大支持搜索数

	/**
	 * Looks up the message for a code and returns null when no case matches. For example,
	 * getErrorInfo(0) and getErrorInfo(-10) both return null, so a caller that prints the result
	 * shows "null".
	 */
	public static String getErrorInfo(final int errorCode) {
		String errorInfo = null;
		// A new code needs both a constant and a case here; otherwise it falls through to default
		// and yields null.
		switch (errorCode) {
		case ST_E_INVALIDARG:
			errorInfo = "无效参数";
			break;
		case ST_E_HANDLE:
			errorInfo = "句柄错误";
			break;
		case ST_E_OUTOFMEMORY:
			errorInfo = "内存不足";
			break;
		case ST_E_FAIL:
			errorInfo = "内部错误";
			break;
		case ST_E_DELNOTFOUND:
			errorInfo = "定义缺失";
			break;
		case ST_E_INVALID_PIXEL_FORMAT:
			errorInfo = "不支持的图像格式";
			break;
		case ST_E_FILE_NOT_FOUND:
			errorInfo = "模型文件不存在";
			break;
		case ST_E_INVALID_FILE_FORMAT:
			errorInfo = "模型格式不正确，导致加载失败";
			break;
		case ST_E_FILE_EXPIRE:
			errorInfo = "模型文件过期";
			break;
		case ST_E_INVALID_AUTH:
			errorInfo = "license不合法";
			break;
		case ST_E_INVALID_APPID:
			errorInfo = "包名错误";
			break;
		case ST_E_AUTH_EXPIRE:
			errorInfo = "SDK过期";
			break;
		case ST_E_UUID_MISMATCH:
			errorInfo = "UUID不匹配";
			break;
		case ST_E_ONLINE_AUTH_CONNECT_FAIL:
			errorInfo = "在线验证连接失败";
			break;
		case ST_E_ONLINE_AUTH_TIMEOUT:
			errorInfo = "在线验证超时";
			break;
		case ST_E_ONLINE_AUTH_INVALID:
			errorInfo = "在线校验失败";
			break;
		case ST_E_LICENSE_IS_NOT_ACTIVABLE:
			errorInfo = "license不可激活";
			break;
		case ST_E_ACTIVE_FAIL:
			errorInfo = "license激活失败";
			break;
		case ST_E_ACTIVE_CODE_INVALID:
			errorInfo = "激活码无效";
			break;
		case ST_E_PRODUCT_VERSION_MISMATCH:
			errorInfo = "产品代码版本不一致";
			break;
		case ST_E_PLATFORM_NOTSUPPORTED:
			errorInfo = "平台不支持";
			break;
		case ST_E_NO_NETWORK:
			errorInfo = "网络连接异常";
			break;
		case ST_E_CANNOT_BE_ACCESSED:
			errorInfo = "文件无法访问";
			break;
		case ST_E_SOCKET_ERROR:
			// The message text repeats the constant's comment, so keep the two in step when either
			// changes.
			errorInfo = "本地socket初始化失败（socket版本需要2.2以上）";
			break;
		case ST_E_FILE_ACCESS_ERROR:
			errorInfo = "无法写入本地文件系统";
			break;
		case ST_E_GET_UUID_FAILED:
			// Unlike the constant's comment, this message also asks the user to seek help.
			errorInfo = "设备无法获取硬件指纹，请联系examplevision获取帮助";
			break;
		case ST_E_ONLINEISSE_INVALID_LICENSE:
			errorInfo = "证书内容非法";
			break;
		case ST_E_ONLINEISSE_INVALID_LICENSE_NOT_REDISTRIBUTABLE:
			errorInfo = "证书类型错误";
			break;
		case ST_E_ONLINEISSE_INVALID_REDISTRUBUTE_LIMIT_EXCEED:
			errorInfo = "超过限制签发数量";
			break;
		case ST_E_ONLINEISSE_INVALID_UNKNOWN_ERROR:
			errorInfo = "未知错误";
			break;
		case ST_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT:
			errorInfo = "不支持的图片格式";
			break;
		case ST_E_INVALID_CAPABILITY:
			errorInfo = "授权不包含该功能";
			break;
		case ST_E_UNSUPPORTED_MODEL_VERSION:
			errorInfo = "授权不支持的模型版本";
			break;
		case ST_E_OUT_OF_MAX_SEARCH_NUMBER:
			errorInfo = "超出最大支持搜索数";
			break;
		// default leaves errorInfo null, and that also covers ST_OK.
		default:
			break;
		}
		return errorInfo;
	}

}
