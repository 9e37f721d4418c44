package com.welnomex.applyconfig;

import com.welnomex.common.log.Log;
import com.welnomex.installer.AppServerConfig;
import com.welnomex.installer.wl.WLConfigImpl;
import com.welnomex.installer.ws5.WS5ConfigImpl;
import com.welnomex.instcommon.ConfigParser;
import com.welnomex.instcommon.Configuration;
import com.welnomex.instcommon.InstallProperties;
import com.welnomex.instcommon.Parameter;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Base of the classes that apply a server's generated configuration through an AppServerConfig
 * proxy, and the program that applies it to every server of the user inputs.
 */
public abstract class ApplyConfig {
	private static Log _log = new Log(ApplyConfig.class, "InstallerLogMessages");

	public abstract boolean applyConfig();

	/**
	 * Merges p's value into the server's existing value by p's place: "replace" gives p's value,
	 * "prepend" gives value + delimiter + existing, any other place gives existing + delimiter +
	 * value. A null or empty existing value gives p's value alone.
	 */
	public Parameter modify(Parameter p, String delimiter, String existingValue) {
		Parameter newParam = new Parameter();
		newParam.setName(p.getName());
		newParam.setClassName(p.getClassName());
		newParam.setPlace(p.getPlace());
		if (existingValue == null || existingValue.length() == 0 || "replace".equals(p.getPlace()))
			newParam.setValue(p.getValue());
		else if ("prepend".equals(p.getPlace()))
			newParam.setValue(p.getValue() + delimiter + existingValue);
		else
			newParam.setValue(existingValue + delimiter + p.getValue());
		return newParam;
	}

	/**
	 * Applies cfg_OS_APPSERVER_APPSERVER_VERSION_server_Gen.xml of the configuration folder to each
	 * server of APP_SERVER_NAMES. It takes the user inputs file, the folder of the generated
	 * configuration and the data collector's home.
	 */
	public static void main(String[] args) {
		if (args.length < 3) {
			System.out.println("Usage: java com.welnomex.applyconfig.ApplyConfig UserInputsFile ConcreteConfigurationDir DataCollectorHome");
			System.exit(0);
		}
		InstallProperties inputs = new InstallProperties(args[0]);
		String appServer = inputs.getValue("APPSERVER");
		String version = inputs.getValue("APPSERVER_VERSION");
		String os = inputs.getValue("OS");
		boolean wls = "wls".equalsIgnoreCase(appServer);
		AppServerConfig proxy = null;
		if ("was".equalsIgnoreCase(appServer) || "wps".equalsIgnoreCase(appServer)) {
			String wsadmin = inputs.getValue("WAS_HOME") + "/bin/wsadmin" + (os.toLowerCase().indexOf("windows") > -1 ? ".bat" : ".sh");
			proxy = new WS5ConfigImpl(inputs.getValue("CONNECTION"), inputs.getValue("WS_HOST"), inputs.getValue("WS_PORT"),
					inputs.getValue("WS_USER"), inputs.getValue("WS_PASSWORD"), wsadmin, null,
					new File(args[0]).getAbsoluteFile().getParent());
		} else if (wls) {
			WLConfigImpl wl = new WLConfigImpl(inputs.getValue("WL_ADMIN_HOST"), inputs.getValue("WL_ADMIN_PORT"),
					inputs.getValue("WL_ADMIN_USER"), inputs.getValue("WL_ADMIN_PASSWORD"));
			wl.setWLHome(inputs.getValue("WL_HOME"));
			wl.setWLVer(version);
			proxy = wl;
		} else {
			_log.error("ERROR", "APPSERVER " + appServer + " is not was, wps or wls.");
			System.exit(0);
		}
		StringTokenizer servers = new StringTokenizer(inputs.getValue("APP_SERVER_NAMES"), ",");
		while (servers.hasMoreTokens()) {
			String server = servers.nextToken();
			String configFile = args[1] + "/cfg_" + os + "_" + appServer + "_" + version + "_"
					+ server.substring(server.lastIndexOf("/") + 1) + "_Gen.xml";
			// a file that can't be read is logged by the parser and its server skipped
			Configuration config = new ConfigParser().getConfiguration(configFile);
			if (config == null)
				continue;
			config.setCyHome(args[2]);
			ApplyConfig apply = wls ? (ApplyConfig)new WLSApplyConfig(proxy, config, server, os)
					: new WASApplyConfig(proxy, config, server, inputs.getValue("WAS_HOME"), os);
			apply.applyConfig();
		}
	}
}
