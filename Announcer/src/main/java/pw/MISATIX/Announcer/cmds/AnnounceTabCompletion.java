/*
 * Suggests /announce subcommand names while the first argument is being typed, keeping those that
 * start with the text typed so far.
 */
package pw.MISATIX.Announcer.cmds;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class AnnounceTabCompletion implements TabCompleter{

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 1){
			final List<String> tabComplete = new ArrayList<String>();
			// startsWith is case-sensitive, so an empty argument lists all ten names while ST
			// lists none, even though the command accepts any case.
			if( "bc".startsWith(args[0])) tabComplete.add( "bc" );
			if( "list".startsWith(args[0])) tabComplete.add( "list" );
			if( "add".startsWith(args[0])) tabComplete.add( "add" );
			if( "prefix".startsWith(args[0])) tabComplete.add( "prefix" );
			if( "interval".startsWith(args[0])) tabComplete.add( "interval" );
			if( "remove".startsWith(args[0])) tabComplete.add( "remove" );
			if( "start".startsWith(args[0])) tabComplete.add( "start" );
			if( "stop".startsWith(args[0])) tabComplete.add( "stop" );
			if( "status".startsWith(args[0])) tabComplete.add( "status" );
			if( "reload".startsWith(args[0])) tabComplete.add( "reload" );
			
			return tabComplete;
		}
		// Returning null beyond the first argument lets Bukkit use its default completion.
		return null;
	}
}
