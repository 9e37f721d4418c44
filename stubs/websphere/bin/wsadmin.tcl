# Stand-in for wsadmin's scripting host (not the real product). Arguments: the WebSphere home,
# wsadmin's options, -f SCRIPT and the script's arguments. It loads the cell from config/cell.tcl,
# refuses a SOAP connection to a host or port that is not the deployment manager's SOAP
# connector, or with wrong credentials when the cell's security names a user, and runs SCRIPT
# with the scripting objects AdminConfig and AdminControl.

set home [lindex $argv 0]
set options [dict create -conntype SOAP -host localhost -port 8879 -user "" -password ""]
set rest [lrange $argv 1 end]
while {[llength $rest] > 1 && [lindex $rest 0] ne "-f"} {
    dict set options [lindex $rest 0] [lindex $rest 1]
    set rest [lrange $rest 2 end]
}
if {[lindex $rest 0] ne "-f"} {
    puts stderr "usage: wsadmin.sh \[-conntype T\] \[-host H\] \[-port P\] \[-user U\] \[-password W\] -f SCRIPT args..."
    exit 2
}

# The cell: O(n) is a dict of type, parent (0 for none), role (the attribute of the parent that
# holds it) and attrs; MBEANS maps runtime MBean names to their attributes.
set next 0
set MBEANS [dict create]
proc obj {n type parent role attrs} {
    set ::O($n) [dict create type $type parent $parent role $role attrs $attrs]
    if {$n > $::next} {set ::next $n}
}
proc mbean {name attrs} {dict set ::MBEANS $name $attrs}
source [file join $home config cell.tcl]

proc attr {n name} {
    set attrs [dict get $::O($n) attrs]
    if {[dict exists $attrs $name]} {return [dict get $attrs $name]}
    return ""
}
proc ofType {type} {
    set found {}
    foreach n [lsort -integer [array names ::O]] {
        if {[dict get $::O($n) type] eq $type} {lappend found $n}
    }
    return $found
}
# true when n is scope or lies under it
proc under {n scope} {
    while {$n != 0} {
        if {$n == $scope} {return 1}
        set n [dict get $::O($n) parent]
    }
    return 0
}
# the configuration document that holds n: its path and file
proc document {n} {
    set type [dict get $::O($n) type]
    set parent [dict get $::O($n) parent]
    set path [expr {$parent == 0 ? "" : [lindex [document $parent] 0]}]
    switch $type {
        Cell {return [list cells/[attr $n name] cell.xml]}
        Node {return [list $path/nodes/[attr $n name] node.xml]}
        Server {return [list $path/servers/[attr $n name] server.xml]}
        ServerCluster {return [list $path/clusters/[attr $n name] cluster.xml]}
        ServerIndex {return [list $path serverindex.xml]}
        Library {return [list $path libraries.xml]}
        Security {return [list $path security.xml]}
        default {return [document $parent]}
    }
}
# a configuration ID, name(path|file#Type_n)
proc configId {n} {
    lassign [document $n] path file
    set label [attr $n name]
    if {$label eq ""} {set label [attr $n memberName]}
    return "$label\($path|$file#[dict get $::O($n) type]_$n)"
}
proc number {id} {
    if {![regexp {#[A-Za-z]+_([0-9]+)\)$} $id -> n] || ![info exists ::O($n)]} {
        error "WASX7015E: $id is not a configuration ID of this cell"
    }
    return $n
}
proc pairs {n attrs} {
    foreach pair $attrs {dict set ::O($n) attrs [lindex $pair 0] [lindex $pair 1]}
}

proc AdminConfig {command args} {
    switch $command {
        list {
            lassign $args type scope
            set found {}
            foreach n [ofType $type] {
                if {$scope eq "" || [under $n [number $scope]]} {lappend found [configId $n]}
            }
            return [join $found \n]
        }
        getid {
            set scope 0
            foreach part [split [string trim [lindex $args 0] /] /] {
                lassign [split $part :] type name
                set match 0
                foreach n [ofType $type] {
                    if {($name eq "" || [attr $n name] eq $name) && ($scope == 0 || [under $n $scope])} {
                        set match $n
                        break
                    }
                }
                if {$match == 0} {return ""}
                set scope $match
            }
            return [configId $scope]
        }
        showAttribute {
            lassign $args id name
            set n [number $id]
            if {[dict exists [dict get $::O($n) attrs] $name]} {return [attr $n $name]}
            # a list attribute comes back as one braced list of the objects it holds
            set held {}
            foreach c [lsort -integer [array names ::O]] {
                if {[dict get $::O($c) parent] == $n && [dict get $::O($c) role] eq $name} {lappend held [configId $c]}
            }
            return "{[join $held]}"
        }
        modify {
            pairs [number [lindex $args 0]] [lindex $args 1]
            return ""
        }
        create {
            lassign $args type parent attrs role
            set n [incr ::next]
            obj $n $type [number $parent] $role {}
            pairs $n $attrs
            return [configId $n]
        }
        remove {
            set n [number [lindex $args 0]]
            foreach c [array names ::O] {
                if {[under $c $n]} {unset ::O($c)}
            }
            return ""
        }
        save {
            set out [open [file join $::home config cell.tcl] w]
            puts $out "# Stand-in WebSphere cell (not the real product's), read and written back by bin/wsadmin.tcl."
            puts $out "# obj NUMBER TYPE PARENT ATTRIBUTE-OF-PARENT ATTRIBUTES; mbean NAME ATTRIBUTES (running servers)"
            foreach n [lsort -integer [array names ::O]] {
                set o $::O($n)
                puts $out [list obj $n [dict get $o type] [dict get $o parent] [dict get $o role] [dict get $o attrs]]
            }
            dict for {name attrs} $::MBEANS {puts $out [list mbean $name $attrs]}
            close $out
            return ""
        }
        default {error "WASX7023E: AdminConfig $command is not supported by this stand-in"}
    }
}

proc AdminControl {command args} {
    switch $command {
        completeObjectName {
            # the first MBean whose name holds every key=value of the pattern
            dict for {name attrs} $::MBEANS {
                set keys [split [lindex [split $name :] 1] ,]
                set match 1
                foreach kv [split [lindex $args 0] ,] {
                    if {$kv ne "*" && [lsearch -exact $keys $kv] < 0} {set match 0}
                }
                if {$match} {return $name}
            }
            return ""
        }
        getAttribute {return [dict get $::MBEANS [lindex $args 0] [lindex $args 1]]}
        default {error "WASX7023E: AdminControl $command is not supported by this stand-in"}
    }
}

if {[dict get $options -conntype] eq "SOAP"} {
    set soap {}
    foreach e [ofType EndPoint] {
        set named [dict get $O($e) parent]
        if {[attr $named endPointName] eq "SOAP_CONNECTOR_ADDRESS" && [attr [dict get $O($named) parent] serverName] eq "dmgr"} {
            set soap $e
        }
    }
    if {$soap eq "" || ![string equal -nocase [attr $soap host] [dict get $options -host]]
            || [attr $soap port] ne [dict get $options -port]} {
        puts stderr "WASX7023E: Error creating \"SOAP\" connection to host \"[dict get $options -host]\" port [dict get $options -port]: no deployment manager listens there"
        exit 103
    }
    foreach n [ofType Security] {
        if {[attr $n enabled] eq "true" && ([attr $n serverId] ne [dict get $options -user]
                || [attr $n serverPassword] ne [dict get $options -password])} {
            puts stderr "WASX7246E: Cannot establish \"SOAP\" connection to host \"[dict get $options -host]\": the user name or password is not correct"
            exit 105
        }
    }
    puts "WASX7209I: Connected to process \"dmgr\" using SOAP connector; The type of process is: DeploymentManager"
} else {
    puts "WASX7357I: By request, this scripting client is not connected to any server process."
}

set argv [lrange $rest 2 end]
set argc [llength $argv]
set argv0 [lindex $rest 1]
source $argv0
