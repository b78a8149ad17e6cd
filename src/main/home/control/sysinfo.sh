#!/bin/sh
# System information for the administrator's console (SystemInfoService).
#   sysinfo.sh df   one line per file system: name,size,used,available,use%,mount point (sizes in KB)
case "$1" in
    df)
        df -P -k | awk 'NR > 1 { print $1 "," $2 "," $3 "," $4 "," $5 "," $6 }'
        ;;
    *)
        echo "usage: $0 df" >&2
        exit 1
        ;;
esac
